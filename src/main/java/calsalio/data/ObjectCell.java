/*
 * Holds the map objects of one cell of a track map, read from a binary stream and then drawn each
 * frame. load reads each entry's type byte and packed position, looks the type up in
 * ObjectRegistry, sets behaviour flags from the definition's texture name and loads the sprite,
 * keeping a textured entry only when its sprite arrived. update draws every object; collide draws
 * them too, but draws the skier just before the first object whose bottom lies below the skier's
 * ground line. Objects are drawn in the order they were read, so that order sets their depth
 * against each other and the skier.
 */
package calsalio.data;

import calsalio.draw.ImageLoader;
import calsalio.engine.Game;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

//******************************************************************************
// Class
//******************************************************************************

/**
 *  This class represent a rectangular cell in track map.
 */
public final class ObjectCell {

  //****************************************************************************
  // Private Attributes
  //****************************************************************************

  /** List with objects. */
  private Vector entries  = new Vector();

  //****************************************************************************
  // Public Methods
  //****************************************************************************

  /** Loads objects from given stream, skipping those whose required texture failed to load. */
  public final int load(DataInputStream aFileStream) throws IOException{
    // Reset data
    entries.removeAllElements();

    // Load entries
    int objects = aFileStream.readInt();
    for (int i=0; i<objects; i++) {
      // Stays 0 for the four marker names, which need no texture; 1 means a sprite must load for
      // the entry to be kept.
      int  bOk  = 0;
      MapObject  oMo = new MapObject();

      // Object type
      byte bType  = aFileStream.readByte();
      // getObject returns null for any type byte outside the loaded definitions, including
      // negative bytes; the error is printed here, but the position is still read below so the
      // stream stays aligned with the next entry.
      ObjectDef def   = ObjectRegistry.getObject(bType);
      if (def==null)
        System.out.println("ERROR: Bad object ID ("+ bType +")");

      // Position
      int nPosition = aFileStream.readInt();
      // X sits in the high 16 bits as sign and magnitude: for 0x80050010 the arithmetic shift
      // gives a value with bit 0x8000 set, so X becomes -(0x8005&0x7FFF) = -5, and Y is the low 16
      // bits, 16.
      int posX      = (nPosition>>16);
      if ( (posX&0x8000)>0 )
        posX = -(posX&0x7FFF);
      int posY = (int)(nPosition&0xFFFF);
      // An object with no definition is skipped
      if (def==null)
        continue;

      // Properties
      oMo.posX      = posX;
      oMo.posY      = posY;

      String oName  = new String(def.name);
      oMo.width     = def.width;
      oMo.height    = def.height;

      oMo.facing     = (def.mirrored) ? 1 : 0;

      // Initialize
      if (oName.intern() =="checkpoint_marker.png") {
	    oMo.itemFlag = true;
	  }
      else if (oName.intern() =="left_edge_marker.png") {
		oMo.solid = true;
      }
      else if (oName.intern() =="right_edge_marker.png") {
		oMo.other = true;
      }
      else if (oName.intern() =="trackpoint_marker.png") {
		oMo.portal = true;
      }
      else {
	    bOk = 1;

		if (oName.intern() =="blue_gate_a.png")
		  oMo.harmful = true;
		else
		if (oName.intern() =="blue_stick_a.png")
		  oMo.harmful = true;
		else
		if (oName.intern() =="red_gate_a.png")
		  oMo.deadly = true;
		else
		if (oName.intern() =="red_stick_a.png")
		  oMo.deadly = true;
		else
		if (oName.intern() =="rabbit.png") {
		  oMo.bouncing     = true;
		  oMo.walking      = true;
          // nextInt(4) gives 0 to 3 and any nonzero value is raised by 4, so a rabbit's speed is
          // 0, 5, 6 or 7.
          oMo.speed    = Game.random.nextInt(4);
          if (oMo.speed>0) {
            oMo.speed +=4;
          }
		}
		else
		if (oName.intern() =="bird.png") {
          oMo.walking = true;
          // nextInt(2) gives 0 or 1 and 1 is raised by 5, so a bird's speed is 0 or 6.
          oMo.speed    = Game.random.nextInt(2);
          if (oMo.speed>0) {
            oMo.speed +=5;
          }
		}

		// This test stands outside the chain above and only adds the waving flag.
		if (oName.intern() =="flag_aus.png" ||
			oName.intern() =="flag_can.png" ||
			oName.intern() =="flag_fin.png" ||
			oName.intern() =="flag_fr.png" ||
			oName.intern() =="flag_german.png" ||
			oName.intern() =="flag_ita.png" ||
			oName.intern() =="flag_nor.png" ||
			oName.intern() =="flag_swe.png" ||
			oName.intern() =="flag_switz.png" ||
			oName.intern() =="flag_usa.png") {
          oMo.waving = true;
        }

        oMo.sprite = ImageLoader.load( "/"+oName, 0,0, null, null );
	  }

	  // Facing ends as 2 for a mirrored definition and 0 otherwise.
	  if (oMo.facing!=0) {
	    oMo.facing = 2;
      }
      else {
	    oMo.facing = 0;
	  }

      // Texture required but missing?
      if (bOk>0 && oMo.sprite==null) {
        System.out.println("(nRecquireTexture>0 && m_Texture==null) ["+ oName +"]");
        bOk = 0;
      }
      else {
        // Animation frames
        oMo.frameCount = 1;
        // Frames are counted as sprite width over object width at game scale: width 64 with
        // gameScale 2 gives 32, so a 128-pixel sprite has 4 frames; a count of 0 falls back to 1.
        if (oMo.sprite!=null && oMo.width>0) {
          int nW  = oMo.width;
          nW      = nW/GameState.gameScale;

          oMo.frameCount = (oMo.sprite.getWidth()/nW);
          if (oMo.frameCount==0)
            oMo.frameCount = 1;
        }

        // Markers also reach this branch, so they are kept with one frame and no sprite.
        bOk = 1;
      }

      if (bOk>0) {
        // Add item
        entries.addElement(oMo);
      }

    }

    // Always returns 1; dropped entries do not change the result.
    return 1;
  }

  //****************************************************************************
  // Getters
  //****************************************************************************

  /** Returns total entries count in cell. */
  public final int  size() {
    return entries.size();
  }

  /** Returns object with a given index. */
  public final MapObject  get(int aIndex) {
    // No bounds check here; the index must be below size().
    return (MapObject)entries.elementAt(aIndex);
  }

  //****************************************************************************
  // Setters
  //****************************************************************************

  /** Clears data. */
  public final void clear() {
    entries.removeAllElements();
  }

  /** Render objects set. */
  public final void update( float const_x, float const_y) {
    int nSize = entries.size();
    for (int i=0; i<nSize; i++) {
      MapObject pMo = (MapObject)entries.elementAt(i);
      pMo.draw(const_x, const_y);
    }
  }

  /**
   *  Renders objects and returns 1 if the bottom of any object lies below
   *  the player's ground line, else 0.
   */
  public final int collide( float const_x, float const_y, SkierRun oPlayer) {
    int nGround   = oPlayer.getGroundY();
    int nContacts = 0;

    // Check for contacts
    int nSize;
    nSize = entries.size();
    if (nSize>0) {
      MapObject pMo;
      for (int i=0; i<nSize; i++) {
        pMo = (MapObject)entries.elementAt(i);
        int nPosY    = pMo.posY;
        // With ground 100 and object bottoms 80, 120 and 150, the skier is drawn after the first
        // object and before the other two, and the result is 1.
        int nBottomY = nPosY + pMo.height;

        if (nContacts==0 && nBottomY>nGround) {
          // The skier is drawn once, before the first object below its feet, for depth order
          oPlayer.updateAnimations();
          nContacts = 1;
        }

        pMo.draw(const_x, const_y);
      }
    }

    // TrackObjectMap sums these results over a range of cells and draws the skier itself when the
    // sum is 0, so the skier is drawn once per frame.
    if (nContacts==1)
      return 1;
    else
      return 0;
  }

}

package calsalio.data;

import java.io.DataInputStream;
import java.io.IOException;

//******************************************************************************
// Class
//******************************************************************************

/**
 *  This class represents an object map and provide access to map objects cells.
 */
public final class TrackObjectMap {

  //****************************************************************************
  // Private Attributes
  //****************************************************************************

  /** List with cells. */
  private ObjectCell[]  cells   = null;

  /** Count of cells. */
  private int           count   = 0;

  //****************************************************************************
  // Public Methods
  //****************************************************************************

  /** Loads cells from given stream. */
  public final int load(DataInputStream aFileStream) throws IOException{
    // Reset data
    clear();

    // Read count of cells
    count     = aFileStream.readInt();
    // A negative count from the stream makes this allocation throw.
    cells     = new ObjectCell[count];

    // Load cells
    for (int i=0; i<count; i++) {
      cells[i] = new ObjectCell();
      // Cells share the stream and are read back to back, so each cell must consume exactly its
      // own records.
      cells[i].load(aFileStream);
    }

    return 1;
  }

  //****************************************************************************
  // Getters
  //****************************************************************************

  /** Returns cell with a given index. */
  public final ObjectCell  getCell(int aIndex) {
    return cells[aIndex];
  }

  /** Returns total cells count. */
  public final int  size() {
    return count;
  }

  //****************************************************************************
  // Setters
  //****************************************************************************

  /**
   *  Renders objects in a range of cells.
   */
  public final void update(int aBegin, int aEnd, float const_x, float const_y) {
    // Find set of cells
    int nStart  = aBegin;
    int nFinish = aEnd;
    // The range is inclusive and clamped to existing cells. An empty or inverted range draws
    // nothing.
    if (aBegin<0)
      nStart = 0;
    if (aEnd>=count)
      nFinish = count-1;

    // Loop though range of cells
    for (int i=nStart; i<=nFinish; i++) {
      cells[i].update(const_x, const_y);
    }
  }


  /**
   *  Renders objects in a range of cells, checking them against the player.
   *  If no object lies below the skier's feet, the skier is drawn here, over them all.
   */
  public final void collide( int aBegin, int aEnd, float const_x, float const_y,
                             SkierRun oPlayer) {
    // Find set of cells
    int nStart    = aBegin;
    int nFinish   = aEnd;

    // Uses the same clamping as update().
    if (aBegin<0)
      nStart = 0;
    if (aEnd>=count)
      nFinish = count-1;

    int   nContacts = 0;
    for (int i=nStart; i<=nFinish; i++) {
      int nHit = cells[i].collide( const_x, const_y, oPlayer);
      nContacts = nContacts + nHit;
    }

    // If no cell drew the skier before an object below its feet, it is drawn here, after every
    // object, so it appears over them.
    if (nContacts==0) {
      oPlayer.updateAnimations();
    }

  }

  /** Clears map. */
  public final void clear() {
    // This also works before any load, while cells is still null. Count returns to 0, so size()
    // reports an empty map.
    if (cells!=null) {
	  for (int i=0; i<count; i++) {
	    if (cells[i]!=null) {
		  cells[i].clear();
		  cells[i] = null;
		}
	  }
	  cells = null;
	}

	count = 0;
  }

}

package calsalio.data;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

//******************************************************************************
// Class
//******************************************************************************

/**
 *  This class loads and stores information about possible track map objects. 
 */
public final class ObjectRegistry {
  
  //****************************************************************************
  // Private Attributes
  //****************************************************************************
  
  /** Loaded objects list. */
  private static Vector objects = new Vector();
  
  //*****************************************************************************
  // Package Methods
  //*****************************************************************************
  
  /**
   *  Clears list.
   */
  static void clear() {
    objects.removeAllElements();
  }
  
  //****************************************************************************
  // Getters
  //****************************************************************************
  
  /** 
   *  Returns object definition by given index. 
   */
  static ObjectDef getObject(int aIndex) {
   // IDs out of range, including negative ones from signed bytes, return null rather than
   // throwing.
   if ( (aIndex<0) || (aIndex>=objects.size()) ) {
     return null;
   }
   
   return (ObjectDef)objects.elementAt(aIndex);
  }
  
  //****************************************************************************
  // Setters
  //****************************************************************************
  
  /**
   *  Loads all definitions from object registry. 
   */
  public static int load(DataInputStream aStream) throws IOException {
	// Read count of objects
	int nCount = aStream.readInt();
    System.out.println("TmpObjects = "+ nCount);
	
    // Read items
    for (int i=0; i<nCount; i++) {
	  // Name, one byte per character
	  int     nLen   = aStream.readInt();
	  // Each byte becomes one char with no charset decoding. Bytes 0x80 and above sign-extend to
	  // U+FF80..U+FFFF.
	  char[]  oName = new char[nLen];
	  for (int j=0; j<nLen; j++) {
	    oName[j] = (char)aStream.readByte();
	  }
	
	  // Remaining properties
	  String  oStr    = new String(oName);
	  int     nWidth  = aStream.readInt();
      int     nHeight = aStream.readInt();
	  // Any nonzero byte marks the definition as mirrored.
	  boolean bBlend  = aStream.readByte()!=0;
	
	  // New object
	  ObjectDef obj   = new ObjectDef();
	  
      obj.name        = new String(oStr);
      obj.width       = nWidth;
      obj.height      = nHeight;
      obj.mirrored    = bBlend;

      // A definition's position in this list is the object ID that ObjectCell.load reads. Entries
      // are appended, so a second load without clear() puts the new IDs after the old ones.
      objects.addElement(obj);
    }

    return 1;
  }
}

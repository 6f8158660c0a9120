/*
 * Reads a text resource of Name=value rows into three SkierConfig records, one per skier type.
 * load drops any earlier records, reads the whole resource one byte per character, splits it into
 * rows, then splits each row at its first '=' and parses the rest as a float. A SkierType row
 * chooses which record the rows after it fill, starting with record 0, so the file is laid out in
 * blocks per skier type. getSkier gives a record back only after load has run.
 */
package calsalio.data;

import calsalio.io.TableColumn;
import java.io.InputStream;
import java.util.Vector;

//******************************************************************************
// Class
//******************************************************************************

/**
 *  This class represents a file with Calsalio skier configuration data.
 */
public final class SkierConfigFile {
  
  //****************************************************************************
  // Private Attributes
  //****************************************************************************
  
  /** Entries list; released on load. */
  private Vector    entries   = null;
  
  /** List with skiers config data. */
  private SkierConfig[]  skiers    = null;
  
  //****************************************************************************
  // Public Methods
  //****************************************************************************
  
  /**
   *  The class constructor.
   */
  SkierConfigFile() {
    entries = null;
  }

  /**
   *  Loads a Calsalio skirs config data file in a simple text format.
   *
   *  @param aFileName Path to the file to load.
   */
  protected final void load(String aFileName) {
    // Release first if already load
    if (entries!=null) {
      entries.removeAllElements();
    }
    entries = null;
    if ( skiers!=null) {
      skiers[0] = null;
      skiers[1] = null;
      skiers[2] = null;
    }
    skiers = null;
    
    // Fresh records are made before parsing, so a field the file never names keeps whatever a new
    // SkierConfig holds.
    skiers = new SkierConfig[3];
    for (int i=0; i<3; i++)
      skiers[i] = new SkierConfig();
    
    // Read data from file
    StringBuffer  oBuffer   = new StringBuffer();
    InputStream   oStream   = TableColumn.openResource(aFileName);
    
    // A read error is printed, and the text read up to that point is still parsed.
    try { 
      int nRead; 
      while ( (nRead=oStream.read()) != -1 ) {
        oBuffer.append( (char)nRead ); 
      }
    }
    catch (java.io.IOException e) {
      e.printStackTrace();
    }
    
    // Close stream
    try {
      oStream.close();
    }
    catch (java.io.IOException e2) {
      e2.printStackTrace();
    }
    
    // Extract rows
    Vector        oRows     = new Vector();
    StringBuffer  oTempBuff = new StringBuffer();
    int           nCount    = oBuffer.length();
    char          oChar     = 0;
    
    for (int i=0; i<nCount; i++) {
	  oChar = oBuffer.charAt(i);
      // CR and LF each end a row and a CR LF pair ends only one, but two LFs in a row give an
      // empty row, which the parser skips because it holds no '='.
      if (oChar==13 || oChar==10) {
        // New row
        oRows.addElement( oTempBuff.toString() );
        oTempBuff.delete(0, oBuffer.length() );
		
		// Next, past the line feed of a CR LF pair
		if (oChar==13 && i+1<nCount && oBuffer.charAt(i+1)==10)
		  i++;
      }
      else {
        // Add character
        oTempBuff.append(oChar);
      } 
    }
    // Last row
    if (oTempBuff.length()>0) {
      // Text after the last line break still forms a row.
      oRows.addElement( oTempBuff.toString() );
      oTempBuff.delete(0, oBuffer.length() );
    }

    // Parse rows
    if (entries==null) {
      entries = new Vector();
    }
    
    int       nRows   = oRows.size();
    String    oRow    = "";
	
	int   nIndex = 0;
    char  cChar;
    int   nLen;
    int   nSplit = 0;

	int   nSkierType;
    boolean bFound;
    String  oKey;
    float   fValue;
    String  oValue;
	
	nSkierType = 0;
    // Process row
    for (int i=0; i<nRows; i++) {
      bFound  = false;
      oRow    = (String)oRows.elementAt(i);
      nLen    = oRow.length();
      oKey    = null;
      // A row without '=' leaves no text for the next row's key
      oTempBuff.delete(0, oTempBuff.length() );
	  
      // nIndex is never changed from 0, so each scan starts at the row's first character.
      for (int j=nIndex; j<nLen; j++) {
        cChar = oRow.charAt(j);
        if (cChar=='=') {
          // The key is not trimmed, so a row 'SkierType = 1' yields the key 'SkierType ' with a
          // trailing space, which matches no name below and is ignored.
          oKey    = oTempBuff.toString();
          nSplit  = j+1;

		  oTempBuff.delete(0, oTempBuff.length() );
          bFound  = true; 
          break;
        }
        else {
          oTempBuff.append(cChar);
        }
      }
      
      // Read value
      if (bFound) {
        for (int k=nSplit; k<nLen; k++) {
          cChar = oRow.charAt(k);
		  
		  oTempBuff.append(cChar);
        }
        oValue  = oTempBuff.toString();
		// Float.parseFloat trims surrounding spaces but throws NumberFormatException for an empty
		// or non-numeric value, and nothing here catches it.
		fValue  = Float.parseFloat(oValue);
		
		oTempBuff.delete(0, oTempBuff.length() );

		// Skier type
		if ( oKey.intern()=="SkierType") {
		  // The float is cast down, so 1.9 selects record 1; the result must be 0, 1 or 2 to index
		  // skiers. After 'SkierType=2', a row 'MaxVelocityPerSec=310' sets
		  // skiers[2].maxVelocityPerSec to 310.
		  nSkierType = (int)fValue;
		}
		else
		if ( oKey.intern()=="TargetAnglePerSec") {
		  skiers[nSkierType].targetAnglePerSec = fValue;
		}
		else
		if ( oKey.intern()=="CurrentAnglePerSec") {
		  skiers[nSkierType].currentAnglePerSec = fValue;
		}
		else
		if ( oKey.intern()=="TimeInMsToNormalSterring") {
		  // The file key must be spelled exactly as written here, even though the field it fills
		  // is named differently.
		  skiers[nSkierType].timeInMsToNormalSteering = fValue;
		}
		else
		if ( oKey.intern()=="StartVelocityPerSec") {
		  skiers[nSkierType].startVelocityPerSec = fValue;
		}
		else
		if ( oKey.intern()=="MinVelocityPerSec") {
		  skiers[nSkierType].minVelocityPerSec = fValue;
		}
		else
		if ( oKey.intern()=="MaxVelocityPerSec") {
		  skiers[nSkierType].maxVelocityPerSec = fValue;
		}
		else
		if ( oKey.intern()=="MaxTurboVelocityPerSec") {
		  skiers[nSkierType].maxTurboVelocityPerSec = fValue;
		}
		else
		if ( oKey.intern()=="AddVelocityPerSec") {
		  skiers[nSkierType].addVelocityPerSec = fValue;
		}
		else
		if ( oKey.intern()=="AddTurboVelocityPerSec") {
		  skiers[nSkierType].addTurboVelocityPerSec = fValue;
		}
		else
		if ( oKey.intern()=="AddVelocityFactorPerSec") {
		  skiers[nSkierType].addVelocityFactorPerSec = fValue;
		}
		else
		if ( oKey.intern()=="MinVelocityFactor") {
		  skiers[nSkierType].minVelocityFactor = fValue;
		}
		else
		if ( oKey.intern()=="TimeInMsNitro") {
		  skiers[nSkierType].timeInMsNitro = fValue;
		}
		else
		if ( oKey.intern()=="TimeInMsNitroLoading") {
	      skiers[nSkierType].timeInMsNitroLoading = fValue;
		}
      }
    }
  }
  
  
  //****************************************************************************
  // Getters
  //****************************************************************************
  
  /** Returns data about a given skier. */
  public final SkierConfig  getSkier(int aType) {
    // aType must be 0 to 2 and load must have run, or the array access fails.
    return skiers[aType];
  }
}

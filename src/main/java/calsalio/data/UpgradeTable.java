/*
 * Holds upgrade records read from a text table and answers lookups by type, or by type and level.
 * load reads rows 1 onward of a TextTable, taking each field from a column found by name through
 * findColumn on row 0, and adds a record only once all twelve fields are read. getUpgrades and
 * findUpgrade both scan the whole list in load order through getUpgrade, so when type and level
 * repeat, the first loaded record wins. load appends to the list and never clears it, so loading
 * twice adds every row again.
 */
package calsalio.data;

import calsalio.engine.TextTable;
import java.util.Vector;

//******************************************************************************
// Class
//******************************************************************************

/**
 *  This class represents a table with upgrades.
 */
final class UpgradeTable {

  //****************************************************************************
  // Private Attributes
  //****************************************************************************

   /** List with all loaded upgrades. */
  private Vector    upgrades = new Vector();

  //****************************************************************************
  // Public Methods
  //****************************************************************************

  /**
   *  The class constructor.
   */
  public UpgradeTable() {
  }

  //****************************************************************************
  // Private Methods
  //****************************************************************************

  /**
   *  Returns upgrade with given index from table.
   */
  private UpgradeEntry getUpgrade(int aIndex) {
    // An out-of-range index gives null instead of an exception; the callers here only pass indexes
    // below size().
    if (aIndex<0 || aIndex>=upgrades.size()) {
      return null;
    }

    return (UpgradeEntry)upgrades.elementAt(aIndex);
  }

  //****************************************************************************
  // Getters
  //****************************************************************************

  /**
   *  Returns array with upgrades of a given type or NULL if non exists.
   */
  public final UpgradeEntry[] getUpgrades(int aType) {
    // Two passes: the first counts matches so the array is sized exactly, the second fills it in
    // list order. For stored types 1, 2, 1 and aType 1, the result holds the entries at positions
    // 0 and 2.
    int nFound  = 0;
    int nTotal  = upgrades.size();
    for (int i=0; i<nTotal; i++) {
      if (getUpgrade(i).type==aType) {
        nFound++;
      }
    }

    // No match gives null rather than an empty array, so callers must check for null.
    if (nFound==0) {
      return null;
    }

    // Build array
    UpgradeEntry[] records = new UpgradeEntry[nFound];
    int             j       = 0;
    for (int i=0; i<nTotal; i++) {
      if (getUpgrade(i).type==aType) {
        records[j] = getUpgrade(i);
        j++;
      }
    }

    return records;
  }

  /**
   *  Returns upgrade by given type and level or NULL if not found.
   */
  public final UpgradeEntry findUpgrade(int aType, int aValue) {
    int nTotal  = upgrades.size();
    for (int i=0; i<nTotal; i++) {
      UpgradeEntry rec = getUpgrade(i);
      // Returns the first match; with two records of type 2 and level 3, the one loaded earlier is
      // returned.
      if (rec.type==aType && rec.level==aValue) {
        return rec;
      }
    }

    return null;
  }

  //****************************************************************************
  // Setters
  //****************************************************************************

  /**
   *  Reads upgrades from a text file. A row stops being read at its first missing column.
   */
  public final boolean load(String aFileName) {
    TextTable oTable = new TextTable();
    oTable.load(aFileName);

    int     nCount  = oTable.getRowCount();
    boolean bOk     = false;
    int     nCol    = -1;

    // Row 0 is not read as data; the column lookups pass row 0 to findColumn.
    for (int i=1; i<nCount; i++) {
      bOk = true;

      // New record
      UpgradeEntry  oRec    = new UpgradeEntry();

      // Columns are looked up again for every row, and the lookup does not depend on i, so a
      // missing column drops every row, each printing its own error line.
      nCol = oTable.findColumn(0, "UPGRADE_TYPE");
      if (nCol<0) {
        System.out.println("UPGRADE_TYPE ERROR");
        bOk = false;
        continue;
      }
      else {
        // Integer.parseInt throws NumberFormatException for a cell that is not a whole number, and
        // nothing here catches it, so load stops there.
        oRec.type = Integer.parseInt( oTable.getCell( i, nCol));
      }

      nCol = oTable.findColumn(0, "UPGRADE_LEVEL");
      if (nCol<0) {
          System.out.println("UPGRADE_LEVEL ERROR");
        bOk = false;
        continue;
      }
      else {
        oRec.level = Integer.parseInt( oTable.getCell( i, nCol));
      }

      nCol = oTable.findColumn(0, "UPGRADE_COST");
      if (nCol<0) {
          System.out.println("UPGRADE_COST ERROR");
        bOk = false;
        continue;
      }
      else {
        oRec.cost = Integer.parseInt( oTable.getCell( i, nCol));
      }

      // Values for all skier types
      oRec.params = new float[3][3];

      // Type 0
      nCol = oTable.findColumn(0, "UPGRADE_SKIERTYPE0_PARAM1_VALUE");
      if (nCol<0) {
          System.out.println("UPGRADE_SKIERTYPE0_PARAM1_VALUE ERROR");
        bOk = false;
        continue;
      }
      else {
        // params is indexed by skier type and then by parameter number minus one, so
        // UPGRADE_SKIERTYPE1_PARAM3_VALUE lands in params[1][2].
        oRec.params[0][0] = Float.parseFloat( oTable.getCell( i, nCol));
      }

      nCol = oTable.findColumn(0, "UPGRADE_SKIERTYPE0_PARAM2_VALUE");
      if (nCol<0) {
          System.out.println("UPGRADE_SKIERTYPE0_PARAM2_VALUE ERROR");
        bOk = false;
        continue;
      }
      else {
        oRec.params[0][1] = Float.parseFloat( oTable.getCell( i, nCol));
      }

      nCol = oTable.findColumn(0, "UPGRADE_SKIERTYPE0_PARAM3_VALUE");
      if (nCol<0) {
          System.out.println("UPGRADE_SKIERTYPE0_PARAM3_VALUE ERROR");
        bOk = false;
        continue;
      }
      else {
        oRec.params[0][2] = Float.parseFloat( oTable.getCell( i, nCol));
      }

      // Type 1
      nCol = oTable.findColumn(0, "UPGRADE_SKIERTYPE1_PARAM1_VALUE");
      if (nCol<0) {
          System.out.println("UPGRADE_SKIERTYPE1_PARAM1_VALUE ERROR");
        bOk = false;
        continue;
      }
      else {
        oRec.params[1][0] = Float.parseFloat( oTable.getCell( i, nCol));
      }

      nCol = oTable.findColumn(0, "UPGRADE_SKIERTYPE1_PARAM2_VALUE");
      if (nCol<0) {
          System.out.println("UPGRADE_SKIERTYPE1_PARAM2_VALUE ERROR");
        bOk = false;
        continue;
      }
      else {
        oRec.params[1][1] = Float.parseFloat( oTable.getCell( i, nCol));
      }

      nCol = oTable.findColumn(0, "UPGRADE_SKIERTYPE1_PARAM3_VALUE");
      if (nCol<0) {
          System.out.println("UPGRADE_SKIERTYPE1_PARAM3_VALUE ERROR");
        bOk = false;
        continue;
      }
      else {
        oRec.params[1][2] = Float.parseFloat( oTable.getCell( i, nCol));
      }

      // Type 2
      nCol = oTable.findColumn(0, "UPGRADE_SKIERTYPE2_PARAM1_VALUE");
      if (nCol<0) {
          System.out.println("UPGRADE_SKIERTYPE2_PARAM1_VALUE ERROR");
        bOk = false;
        continue;
      }
      else {
        oRec.params[2][0] = Float.parseFloat( oTable.getCell( i, nCol));
      }

      nCol = oTable.findColumn(0, "UPGRADE_SKIERTYPE2_PARAM2_VALUE");
      if (nCol<0) {
          System.out.println("UPGRADE_SKIERTYPE2_PARAM2_VALUE ERROR");
        bOk = false;
        continue;
      }
      else {
        oRec.params[2][1] = Float.parseFloat( oTable.getCell( i, nCol));
      }

      nCol = oTable.findColumn(0, "UPGRADE_SKIERTYPE2_PARAM3_VALUE");
      if (nCol<0) {
          System.out.println("UPGRADE_SKIERTYPE2_PARAM3_VALUE ERROR");
        bOk = false;
        continue;
      }
      else {
        oRec.params[2][2] = Float.parseFloat( oTable.getCell( i, nCol));
      }

      // Read all parameters?
      if (bOk==true) {
        // A row gets here only when every column was found and parsed.
        upgrades.addElement(oRec);
      }
    }

    // Returns true even when no row was added.
    return true;
  }
}

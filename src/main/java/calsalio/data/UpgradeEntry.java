package calsalio.data;

//******************************************************************************
// Class
//******************************************************************************

/**
 *  Database entry for a single upgrade.
 */
public final class UpgradeEntry {

   //****************************************************************************
  // Public Attributes
  //****************************************************************************

    /** Upgrade type. */
    public int type;

    /** Upgrade level. */
    public int level;

    /** Upgrade cost. */
    public int cost;

    /** Upgrade values for all skier types. */
    public float[][] params;
}

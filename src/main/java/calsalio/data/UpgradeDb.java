package calsalio.data;

//******************************************************************************
// Class
//******************************************************************************

/**
 * This class represents database with upgrades information for skiers.
 */
public final class UpgradeDb {

    //****************************************************************************
    // Private Attributes
    //****************************************************************************

    /**
     * Loaded data.
     */
    private UpgradeTable table = null;

    //****************************************************************************
    // Public Methods
    //****************************************************************************

    /**
     * The class constructor. Loads data from a file with simple text format.
     */
    public UpgradeDb() {
        table = new UpgradeTable();
        // Each instance loads the file again. A non-numeric cell makes UpgradeTable.load throw out
        // of this constructor.
        table.load("/upgrades_db.txt");
    }

    //****************************************************************************
    // Getters
    //****************************************************************************

    /**
     * Returns list with all upgrades of a given type.
     */
    public final UpgradeEntry[] getUpgrades(int aType) {
        // Returns null, not an empty array, when no upgrade has this type.
        return table.getUpgrades(aType);
    }

    /**
     * Returns upgrade by given type and level.
     */
    public final UpgradeEntry findUpgrade(int aType, int aValue) {
        // Returns null when no entry has both this type and this level.
        return table.findUpgrade(aType, aValue);
    }
}

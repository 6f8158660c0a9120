package calsalio.menu;

import calsalio.data.GameState;
import calsalio.data.MissionList;
import calsalio.data.UpgradeDb;
import calsalio.data.UpgradeEntry;
import calsalio.system.SaveStore;

import java.io.DataInputStream;
import java.io.DataOutputStream;

// Career data: cash, garage upgrades, skier stats and season points; kept in the record store "Career"
public final class Career {

    // Skier stats raised by the upgrades, one value per skier type (race type 0..2)
    public static final class Stats {
        public float[] speed = new float[3];
        public float[] power = new float[3];
        public float[] agility = new float[3];
    }

    // game_params.txt (ParamLoader)
    public static int startCash = 0;
    public static int[] prices = new int[3];
    /**
     * One entry per rider, matching seasonPoints.
     */
    public static int[] positionPoints = new int[20];
    public static int[] awards = new int[3];

    public static int cash = 0;
    /**
     * Index 0 is the player and 1..19 are the other riders, as playerPlace compares them.
     */
    public static int[] seasonPoints = new int[20];
    public static Stats stats = new Stats();

    private static final int UPGRADE_TYPES = 5;
    // bought level per upgrade type; 0 is the basic equipment
    private static int[] upgradeLevels = new int[UPGRADE_TYPES];
    private static UpgradeDb upgrades = null;
    private static boolean loaded = false;

    private Career() {
    }

    private static UpgradeDb getUpgrades() {
        if (upgrades == null) {
            upgrades = new UpgradeDb();
        }
        return upgrades;
    }

    // Returns the upgrade that can be bought next for the type, or null when all are bought
    public static UpgradeEntry getNextUpgrade(int type) {
        return getUpgrades().findUpgrade(type, upgradeLevels[type] + 1);
    }

    public static int getUpgradeLevel(int type) {
        return upgradeLevels[type];
    }

    // Returns -1 if there is no more upgrade, -2 if the cash is too low, else the new level
    public static int buyUpgrade(int type) {
        // Both checks run before anything changes, so a failed buy leaves the cash, level and
        // stats untouched.
        UpgradeEntry upgrade = getNextUpgrade(type);
        if (upgrade == null) {
            return -1;
        }
        if (upgrade.cost > cash) {
            return -2;
        }
        // The cash, level and stats change together. The stats stay equal to the sum of the bought
        // levels, which updateStats rebuilds the same way.
        cash -= upgrade.cost;
        upgradeLevels[type]++;
        addStats(upgrade);
        return upgradeLevels[type];
    }

    private static void addStats(UpgradeEntry upgrade) {
        // Row i of params is skier type i. Its columns are speed, power and agility.
        for (int i = 0; i < 3; i++) {
            stats.speed[i] += upgrade.params[i][0];
            stats.power[i] += upgrade.params[i][1];
            stats.agility[i] += upgrade.params[i][2];
        }
    }

    // Rebuilds the stats from the bought levels
    private static void updateStats() {
        // Starts from zero so that loading again does not add the upgrades twice. A level missing
        // from the database adds nothing.
        stats = new Stats();
        for (int type = 0; type < UPGRADE_TYPES; type++) {
            for (int level = 1; level <= upgradeLevels[type]; level++) {
                UpgradeEntry upgrade = getUpgrades().findUpgrade(type, level);
                if (upgrade != null) {
                    addStats(upgrade);
                }
            }
        }
    }

    // The player's place (0 = first) in the season standings
    public static int playerPlace() {
        int place = 0;
        // Only strictly more points count against the player, so ties share the better place. For
        // example, points {50, 60, 50, 40, ...} give place 1.
        for (int i = 1; i < 20; i++) {
            if (seasonPoints[i] > seasonPoints[0]) {
                place++;
            }
        }
        return place;
    }

    public static void resetCareer() {
        cash = startCash;
        for (int i = 0; i < 20; i++) {
            seasonPoints[i] = 0;
        }
        for (int i = 0; i < UPGRADE_TYPES; i++) {
            upgradeLevels[i] = 0;
        }
        stats = new Stats();
    }

    // Reads the career and the mission progress (mission, nationality, gender)
    public static void loadCareer() {
        // This is set before reading, so saveCareer writes even when the record is missing or
        // unreadable.
        loaded = true;
        SaveStore store = SaveStore.openForRead("Career");
        try {
            DataInputStream stream;
            // Layout: cash, 20 season points, UPGRADE_TYPES levels, then the mission, nationality
            // and gender ints. saveCareer writes in the same order.
            if ((stream = store.openInput()) != null && stream.available() > 0) {
                int money = stream.readInt();
                int[] points = new int[20];
                int[] levels = new int[UPGRADE_TYPES];
                for (int i = 0; i < 20; i++) {
                    points[i] = stream.readInt();
                }
                for (int i = 0; i < UPGRADE_TYPES; i++) {
                    levels[i] = stream.readInt();
                }
                int mission = stream.readInt();
                int nationality = stream.readInt();
                int gender = stream.readInt();

                // Assigned only after the whole record is read, so a truncated record keeps the
                // current career.
                cash = money;
                seasonPoints = points;
                upgradeLevels = levels;
                updateStats();
                if (GameState.instance != null && GameState.instance.getMissions() != null) {
                    MissionList missions = GameState.instance.getMissions();
                    // A stored index past the current mission list becomes -1. A stored -1 stays
                    // -1.
                    missions.currentIndex = mission < missions.getMissionCount() ? mission : -1;
                    missions.nationality = nationality;
                    missions.gender = gender;
                }
            }
            store.close();
        } catch (Exception e) {
        }
    }

    public static void saveCareer() {
        // nothing was loaded in this run, so the stored career stays
        if (!loaded) {
            return;
        }
        MissionList missions = GameState.instance != null ? GameState.instance.getMissions() : null;
        SaveStore store = SaveStore.openForWrite("Career");
        try {
            DataOutputStream stream = store.openOutput();
            stream.writeInt(cash);
            for (int i = 0; i < 20; i++) {
                stream.writeInt(seasonPoints[i]);
            }
            for (int i = 0; i < UPGRADE_TYPES; i++) {
                stream.writeInt(upgradeLevels[i]);
            }
            // With no mission list, these defaults are written in place of the mission progress.
            stream.writeInt(missions != null ? missions.currentIndex : -1);
            stream.writeInt(missions != null ? missions.nationality : 0);
            stream.writeInt(missions != null ? missions.gender : 0);
            store.close();
        } catch (Exception e) {
        }
    }
}

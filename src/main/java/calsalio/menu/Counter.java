/*
 * Stores the Wall of Fame counters: medals per country, skier type and place, trophies per cup and
 * place, unlocked countries and achievement flags. load() and save() read and write them to the
 * record store "Counter" as one fixed sequence, so the two loops must stay in the same order. The
 * enabled flag lets save() write only after load() or setEnabled() has run in this run. unlock()
 * and winAchievement() change a flag once and show the achievement panel only on that first
 * change.
 */
package calsalio.menu;

import calsalio.data.GameState;
import calsalio.data.MissionEntry;
import calsalio.data.MissionList;
import calsalio.engine.Game;
import calsalio.system.OptionsScreen;
import calsalio.system.SaveStore;

import java.io.DataInputStream;
import java.io.DataOutputStream;

// Wall of Fame data: medals, trophies, unlocked countries and achievements; kept in the record store "Counter"
public final class Counter {
    /**
     * These sizes set the array shapes in clear() and the record layout shared by load() and
     * save(); changing one changes what a stored record must contain.
     */
    private static final int COUNTRIES = 10;
    private static final int TYPES = 3;
    private static final int CUPS = 3;
    private static final int EVENTS = 16;
    // countries open for a single race from the start; the others are won in the career
    private static final int[] START_COUNTRIES = { 3, 4, 5, 9 };

    // animals hit in the current career race
    public int animalsHit = 0;

    /**
     * Indexed [country][type][place]; isClassComplete treats place 0 as gold.
     */
    private int[][][] medals;
    private int[][] trophies;
    private boolean[] unlocked;
    private boolean[] events;
    /**
     * Gates save(): it stays false until load() or setEnabled(true), so counts from a run that
     * never loaded are not written over the stored record.
     */
    private boolean enabled = false;

    public Counter() {
        clear();
    }

    private void clear() {
        // New arrays are built rather than zeroed, so every count, unlock and event flag restarts;
        // only the start countries are unlocked again.
        medals = new int[COUNTRIES][TYPES][3];
        trophies = new int[CUPS][3];
        unlocked = new boolean[COUNTRIES];
        events = new boolean[EVENTS];
        for (int i = 0; i < START_COUNTRIES.length; i++) {
            unlocked[START_COUNTRIES[i]] = true;
        }
        animalsHit = 0;
    }

    // Starts counting from scratch (reset application data)
    public final void setEnabled(boolean enabled) {
        clear();
        this.enabled = enabled;
    }

    public final void addMedal(int country, int type, int place) {
        // Out-of-range indexes are ignored rather than thrown; for example, place 3 (fourth) earns
        // nothing.
        if (country >= 0 && country < COUNTRIES && type >= 0 && type < TYPES && place >= 0 && place < 3) {
            medals[country][type][place]++;
        }
    }

    public final int getMedalCount(int country, int type, int place) {
        return medals[country][type][place];
    }

    public final void addTrophy(int cup, int place) {
        if (place >= 0 && place < 3) {
            trophies[cup][place]++;
        }
    }

    public final String getTrophyText(int cup, int place) {
        return String.valueOf(trophies[cup][place]);
    }

    public final boolean isUnlocked(int country) {
        return country >= 0 && country < COUNTRIES && unlocked[country];
    }

    public final void unlock(int country) {
        // Returns early for a country that is already open, so the panel shows only on the first
        // unlock.
        if (country < 0 || country >= COUNTRIES || unlocked[country]) {
            return;
        }
        unlocked[country] = true;
        if (Game.achievementPanel != null) {
            Game.achievementPanel.show(Game.texts.getString(OptionsScreen.languageIndex, "ID_ACHIEVEMENT_NEW_COUNTRY"),
                Game.texts.getString(OptionsScreen.languageIndex, "ID_TRACK_COUNTRY_" + country));
        }
    }

    // Gold in every career race of the type
    private boolean isClassComplete(int type) {
        if (GameState.instance == null || GameState.instance.getMissions() == null) {
            return false;
        }
        MissionList missions = GameState.instance.getMissions();
        // found stops a type with no career missions from counting as complete; for example,
        // type-1 missions in countries 2, 5 and 7 need gold in medals[2][1], medals[5][1] and
        // medals[7][1].
        boolean found = false;
        for (int i = 0; i < missions.getMissionCount(); i++) {
            MissionEntry mission = missions.missionAt(i);
            if (mission.track != null && mission.track.type == type) {
                found = true;
                if (medals[mission.track.country][type][0] == 0) {
                    return false;
                }
            }
        }
        return found;
    }

    public final boolean firstClassComplete() {
        return isClassComplete(0);
    }

    public final boolean secondClassComplete() {
        return isClassComplete(1);
    }

    public final boolean thirdClassComplete() {
        return isClassComplete(2);
    }

    // Achievement event (11: three animals hit in one career race); announced once
    public final void winAchievement(int event) {
        if (event < 0 || event >= EVENTS || events[event]) {
            return;
        }
        events[event] = true;
        if (Game.achievementPanel != null) {
            Game.achievementPanel.show(Game.texts.getString(OptionsScreen.languageIndex, "ID_ACHIEVEMENT_WON"),
                Game.texts.getString(OptionsScreen.languageIndex, "ID_ACHIEVEMENT_EVENT_" + event));
        }
    }

    // Loads the counters
    public final void load() {
        // Set before reading, so save() is allowed even when the record is missing or fails to
        // read.
        enabled = true;
        SaveStore store = SaveStore.openForRead("Counter");
        try {
            DataInputStream stream;
            if ((stream = store.openInput()) != null && stream.available() > 0) {
                // Reads go into new arrays that replace the fields only after all 99 ints and 26
                // booleans were read; a short or damaged record throws into the empty catch and
                // leaves the current counters as they were.
                int[][][] m = new int[COUNTRIES][TYPES][3];
                int[][] t = new int[CUPS][3];
                boolean[] u = new boolean[COUNTRIES];
                boolean[] e = new boolean[EVENTS];
                for (int country = 0; country < COUNTRIES; country++) {
                    for (int type = 0; type < TYPES; type++) {
                        for (int place = 0; place < 3; place++) {
                            m[country][type][place] = stream.readInt();
                        }
                    }
                }
                for (int cup = 0; cup < CUPS; cup++) {
                    for (int place = 0; place < 3; place++) {
                        t[cup][place] = stream.readInt();
                    }
                }
                for (int i = 0; i < COUNTRIES; i++) {
                    u[i] = stream.readBoolean();
                }
                for (int i = 0; i < EVENTS; i++) {
                    e[i] = stream.readBoolean();
                }
                medals = m;
                trophies = t;
                unlocked = u;
                events = e;
            }
            store.close();
        } catch (Exception e) {
        }
    }

    // Saves the counters (only if they were loaded in this run)
    public final void save() {
        if (!enabled) {
            return;
        }
        // The write order mirrors load(): 90 medal ints, 9 trophy ints, 10 unlock flags and 16
        // event flags, which is 99*4 + 26 = 422 bytes.
        SaveStore store = SaveStore.openForWrite("Counter");
        try {
            DataOutputStream stream = store.openOutput();
            for (int country = 0; country < COUNTRIES; country++) {
                for (int type = 0; type < TYPES; type++) {
                    for (int place = 0; place < 3; place++) {
                        stream.writeInt(medals[country][type][place]);
                    }
                }
            }
            for (int cup = 0; cup < CUPS; cup++) {
                for (int place = 0; place < 3; place++) {
                    stream.writeInt(trophies[cup][place]);
                }
            }
            for (int i = 0; i < COUNTRIES; i++) {
                stream.writeBoolean(unlocked[i]);
            }
            for (int i = 0; i < EVENTS; i++) {
                stream.writeBoolean(events[i]);
            }
            store.close();
        } catch (Exception e) {
        }
    }
}

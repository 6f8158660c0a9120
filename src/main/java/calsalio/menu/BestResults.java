/*
 * Keeps, for each track, the lowest positive score and the name of the player who set it, plus a
 * flag for each country reached, and moves them to and from a record store. A score of 0 marks a
 * track with no result. The stored layout is fixed: thirty int and UTF pairs, then ten booleans,
 * so load and save must keep the same order.
 */
package calsalio.menu;

import calsalio.system.SaveStore;

import java.io.DataInputStream;
import java.io.DataOutputStream;

// Best score (lowest total time) of each track and the countries reached in the career;
// kept in the record store "BestResults"
public final class BestResults {
    private static final int TRACKS = 30;
    private static final int COUNTRIES = 10;

    // countries reached in the career
    public boolean[] countriesReached = new boolean[COUNTRIES];
    private int[] scores = new int[TRACKS];
    private String[] names = new String[TRACKS];

    // Keeps the score if it is the first or a better one for the track
    public final void addScore(int track, String playerName, int score) {
        // Non-positive scores are ignored because 0 marks an empty slot.
        if (track < 0 || track >= TRACKS || score <= 0) {
            return;
        }
        // For example, an empty slot takes 95000; then 90000 replaces it, while 97000 or another
        // 90000 does not, so the earlier name stays.
        if (scores[track] == 0 || score < scores[track]) {
            scores[track] = score;
            names[track] = playerName;
        }
    }

    public final void setCountry(int country) {
        if (country >= 0 && country < COUNTRIES) {
            countriesReached[country] = true;
        }
    }

    // Forgets the best scores
    public final void reset() {
        for (int i = 0; i < TRACKS; i++) {
            scores[i] = 0;
            names[i] = "";
        }
    }

    // Forgets the countries reached
    public final void clear() {
        for (int i = 0; i < COUNTRIES; i++) {
            countriesReached[i] = false;
        }
    }

    public final void resetAll() {
        reset();
        clear();
    }

    public final void load() {
        SaveStore store = SaveStore.openForRead("BestResults");
        try {
            DataInputStream stream;
            // Reads into fresh arrays and swaps them in only after every field is read, so a short
            // or corrupt record throws before anything changes; an empty store leaves the current
            // results as they are.
            if ((stream = store.openInput()) != null && stream.available() > 0) {
                int[] s = new int[TRACKS];
                String[] n = new String[TRACKS];
                boolean[] l = new boolean[COUNTRIES];
                for (int i = 0; i < TRACKS; i++) {
                    s[i] = stream.readInt();
                    n[i] = stream.readUTF();
                }
                for (int i = 0; i < COUNTRIES; i++) {
                    l[i] = stream.readBoolean();
                }
                scores = s;
                names = n;
                countriesReached = l;
            }
            store.close();
        } catch (Exception e) {
        }
    }

    public final void save() {
        SaveStore store = SaveStore.openForWrite("BestResults");
        try {
            DataOutputStream stream = store.openOutput();
            for (int i = 0; i < TRACKS; i++) {
                stream.writeInt(scores[i]);
                // Null names are written as empty strings, since writeUTF cannot take null.
                stream.writeUTF(names[i] != null ? names[i] : "");
            }
            for (int i = 0; i < COUNTRIES; i++) {
                stream.writeBoolean(countriesReached[i]);
            }
            store.close();
        } catch (Exception e) {
        }
    }
}

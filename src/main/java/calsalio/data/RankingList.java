/*
 * Keeps ranking entries in a Vector whose times strictly increase, since addEntry appends only a
 * time larger than the last one. findNextAfter searches forward from a given index for the first
 * entry with a later time.
 */
package calsalio.data;

import java.util.Vector;

final class RankingList {

    private Vector entries;

    public RankingList() {
        this.entries = new Vector();
    }

    public final int size() {
        return this.entries.size();
    }

    public final RankingEntry getEntry(int i) {
        // Returns null for any index outside the list.
        if (i >= 0 && i < this.entries.size()) {
            return (RankingEntry) this.entries.elementAt(i);
        }
        return null;
    }

    public final int findNextAfter(float f, int i) {
        int total = this.entries.size();
        // Needs at least one entry after i, so i must lie between 0 and size minus 2.
        if (i < 0 || i > total - 2) {
            return -1;
        }
        RankingEntry first = (RankingEntry) this.entries.elementAt(i);
        if (first.time > f) {
            return -1;
        }
        // E.g. times 10, 20, 30 with f 15 and i 0: entry 0 has 10, not above 15, and index 1 is
        // the first above it, so 1 is returned.
        for (int j = i + 1; j < total; j++) {
            RankingEntry current = (RankingEntry) this.entries.elementAt(j);
            if (current.time > f) {
                return j;
            }
        }
        return -1;
    }

    public final void addEntry(int i, int i2) {
        int total = this.entries.size();
        // A time equal to or below the last entry's time is dropped without any change.
        if (total <= 0 || i2 > this.getEntry(total - 1).time) {
            RankingEntry entry = new RankingEntry();
            entry.position = i;
            entry.time = i2;
            this.entries.addElement(entry);
        }
    }
}

/*
 * Builds an ordered list of missions from a text table and keeps a cursor into it, along with the
 * player's chosen nationality and gender. loadMissions finds each required column by name in
 * header row 0. For every data row it resolves the track through the track list held by
 * GameState.instance and stores the four money amounts. After loading, the cursor is set back to
 * -1, so next() returns the first mission and current() returns null until the index is advanced.
 */
package calsalio.data;

import calsalio.engine.TextTable;

import java.util.Vector;

public final class MissionList {
   /**
    * -1 means no mission is in progress; next() then looks up index 0.
    */
   public int currentIndex = -1;
   public int nationality = 0;
   public int gender = 0;
   private Vector missions = new Vector();

   /**
    * Leaves gender untouched, so it survives a progress reset; refresh() is the path that also
    * clears it.
    */
   public final void resetIndex() {
      this.currentIndex = -1;
      this.nationality = 0;
   }

   // Resets the progress and the gender (reset application data)
   public final void refresh() {
      this.resetIndex();
      this.gender = 0;
   }

   public final int getMissionCount() {
      return this.missions.size();
   }

   public final MissionEntry missionAt(int i) {
      // Any out-of-range index, including the initial -1, yields null rather than throwing, so
      // callers must check current() and next() for null.
      return i >= 0 && i < this.missions.size() ? (MissionEntry)this.missions.elementAt(i) : null;
   }

   public final MissionEntry current() {
      return this.missionAt(this.currentIndex);
   }

   public final MissionEntry next() {
      return this.missionAt(this.currentIndex + 1);
   }

   public final boolean loadMissions(String missionsResource) {
      TextTable table = new TextTable();
      table.load(missionsResource);
      int rowCount = table.getRowCount();

      boolean ok = true;

      // Row 0 is used only as the header to search for column names, so data starts at row 1; an
      // empty or header-only table adds nothing.
      for (int row = 1; row < rowCount; row++) {
         MissionEntry entry = new MissionEntry();
         int col = table.findColumn(0, "MISSION_TRACK_ID");
         // If any of the five columns is missing, ok stays false and the row is skipped; since
         // every row searches the same header, one missing column drops every row.
         if (col < 0) {
            ok = false;
         } else {
            String trackId = table.getCell(row, col);
            entry.track = GameState.instance.getTracks().findTrack(trackId);
            col = table.findColumn(0, "MISSION_GOLD_MONEY");
            if (col < 0) {
               ok = false;
            } else {
               // A non-numeric money cell makes Integer.parseInt throw NumberFormatException out
               // of loadMissions instead of clearing ok.
               entry.medalMoney[0] = Integer.parseInt(table.getCell(row, col));
               col = table.findColumn(0, "MISSION_SILVER_MONEY");
               if (col < 0) {
                  ok = false;
               } else {
                  entry.medalMoney[1] = Integer.parseInt(table.getCell(row, col));
                  col = table.findColumn(0, "MISSION_BRONZE_MONEY");
                  if (col < 0) {
                     ok = false;
                  } else {
                     entry.medalMoney[2] = Integer.parseInt(table.getCell(row, col));
                     col = table.findColumn(0, "MISSION_OTHER_MONEY");
                     if (col < 0) {
                        ok = false;
                     } else {
                        entry.medalMoney[3] = Integer.parseInt(table.getCell(row, col));
                        ok = true;
                     }
                  }
               }
            }
         }

         if (ok == true) {
            this.missions.addElement(entry);
         }
      }

      this.resetIndex();
      // The result is true even when rows were skipped, so getMissionCount is what shows how many
      // missions loaded.
      return true;
   }

   public MissionList() {
      this.currentIndex = -1;
   }
}

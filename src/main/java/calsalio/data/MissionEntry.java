/*
 * Pairs a mission track with four prize amounts, ordered gold, silver, bronze, other.
 */
package calsalio.data;

public final class MissionEntry {
   public TrackInfo track;
   public int[] medalMoney = new int[4];
}

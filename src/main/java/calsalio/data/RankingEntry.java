package calsalio.data;

// A single entry of a RankingList
final class RankingEntry {
    /**
     * owner starts as null.
     */
    public MapObject owner;
    public int position;
    public int time;
    public boolean finished;

    public RankingEntry() {
        this.owner = null;
    }
}

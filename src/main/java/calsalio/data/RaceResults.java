package calsalio.data;

import java.util.Random;

/**
 * The times of a race: each rider's time in each round, the players and the split times.
 */
public final class RaceResults {
    //******************************************************************************
    // Public Constants
    //******************************************************************************

    /**
     * Split time cells (checkpoints).
     */
    public static final int MAX_COUNT = 10;

    //******************************************************************************
    // Public Attributes
    //******************************************************************************
    /**
     * Best split time per cell.
     */
    public int[] hitTimes = new int[MAX_COUNT];
    /**
     * Split time of this run per cell; 0 marks a free cell.
     */
    public int[] inUse = new int[MAX_COUNT];
    /**
     * Player count, set on reset.
     */
    public int playerCount;
    /**
     * Current player, cleared on reset.
     */
    public int currentPlayer;
    /**
     * Current round.
     */
    public int round;
    /**
     * The player's score in each round.
     */
    public int[] roundScores = new int[2];
    /**
     * Time of each rider in each round.
     */
    public int[][] times = new int[2][ 20];

    //****************************************************************************
    // Public Methods
    //****************************************************************************
    /**
     * Records the given time in the first free split cell and returns the
     *  time behind that cell's best split, or 1000000 if there is no free cell or no best split.
     */
    public final int claim(int aTime) {
        // -1 stays only if every cell holds a time, i.e. the run already has MAX_COUNT splits.
        int index = -1;
        for (int i = 0; i < MAX_COUNT; i++)
            if (inUse[i] == 0) {
                index = i;
                break;
            }
        if (index < 0) {
            // Not free cells
            return 1000000;
        }

        // Use this cell
        inUse[index] = aTime;
        // A positive result means slower than the best split: time 52300 against best 50000 gives
        // 2300. A best of 0 counts as no best split.
        return (hitTimes[index] > 0)
                ? (inUse[index] - hitTimes[index])
                : 1000000;

    }

    /**
     * Clears all times for a race of the given player count.
     */
    public final void reset(int aPlayerCount) {
        // Cells with stripes
        for (int i = 0; i < MAX_COUNT; i++) {
            // A zero in inUse frees the cell, so the next claim starts again at cell 0.
            hitTimes[i] = 0;
            inUse[i] = 0;
        }

        // The race
        round = 0;
        playerCount = aPlayerCount;
        currentPlayer = 0;
        // Both rounds hold 20 riders; index 0 is the player.
        for (int i = 0; i < 20; i++) {
            times[0][i] = 0;
            times[1][i] = 0;
        }
    }

    /**
     * Generates the other riders' times between the slowest and the fastest time.
     */
    public final void generateRiderTimes(int aX, int aY) {
        Random r = new Random();

        // rider 0 is the player
        for (int i = 1; i < 20; i++) {
            // f runs from 0.05 for rider 1 to 0.95 for rider 19, so low indices lie near aY and
            // high ones near aX. With aX 50000 and aY 60000, rider 10 gets 55000 plus noise.
            float f = i / 20.0f;
            // nextInt(500) - 250 gives noise from -250 to 249, drawn separately for each round.
            float rx = (float) r.nextInt(500) - 250;
            float ry = (float) r.nextInt(500) - 250;

            times[0][i] = (int) ((aX * f) + (aY * (1 - f)) + rx);
            times[1][ i] = (int) ((aX * f) + (aY * (1 - f)) + ry);
        }
    }
}

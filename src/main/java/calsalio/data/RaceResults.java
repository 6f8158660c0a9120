package calsalio.data;

import java.util.Random;

/**
 * This class represents a single lightning.
 */
public final class RaceResults {
    //******************************************************************************
    // Public Constants
    //******************************************************************************

    /**
     * Maximum allowed lightnings.
     */
    public static final int MAX_COUNT = 10;

    //******************************************************************************
    // Public Attributes
    //******************************************************************************
    /**
     * Flash times per cell.
     */
    public int[] hitTimes = new int[MAX_COUNT];
    /**
     * Claim time per cell; 0 marks a free cell.
     */
    public int[] inUse = new int[MAX_COUNT];
    /**
     * Time set on reset.
     */
    public int time;
    /**
     * Counter, cleared on reset.
     */
    public int count;
    /**
     * Count of linking points.
     */
    public int pointCount;
    /**
     * Coordinate offset.
     */
    public int[] offsets = new int[2];
    /**
     * Thunder points array.
     */
    public int[][] points = new int[2][ 20];

    //****************************************************************************
    // Public Methods
    //****************************************************************************
    /**
     * Claims the first free lightning cell at the given time and returns the
     *  time since that cell's flash, or 1000000 if there is no free cell or no flash.
     */
    public final int claim(int aTime) {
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
        return (hitTimes[index] > 0)
                ? (inUse[index] - hitTimes[index])
                : 1000000;

    }

    /**
     * Resets all lightnings.
     */
    public final void reset(int aTime) {
        // Cells with stripes
        for (int i = 0; i < MAX_COUNT; i++) {
            hitTimes[i] = 0;
            inUse[i] = 0;
        }

        // Single lightning
        pointCount = 0;
        time = aTime;
        count = 0;
        for (int i = 0; i < 20; i++) {
            points[0][i] = 0;
            points[1][i] = 0;
        }
    }

    /**
     * Generates points between positions.
     */
    public final void generate(int aX, int aY) {
        Random r = new Random();

        // skip from zero point
        for (int i = 1; i < 20; i++) {
            float f = i / 20.0f;
            float rx = (float) r.nextInt(500) - 250;
            float ry = (float) r.nextInt(500) - 250;

            points[0][i] = (int) ((aX * f) + (aY * (1 - f)) + rx);
            points[1][ i] = (int) ((aX * f) + (aY * (1 - f)) + ry);
        }
    }
}

/*
 * Holds three x, y and z coordinates in parallel arrays. The constructor zeroes all three slots,
 * then puts the given point in slot 0.
 */
package calsalio.menu;

public final class Vector3Buffer {
    public float[] xs = new float[3];
    public float[] ys = new float[3];
    public float[] zs = new float[3];
    /**
     * Eight index slots, each starting at -1.
     */
    public int[] indices = new int[] { -1, -1, -1, -1, -1, -1, -1, -1 };

    public Vector3Buffer(float firstX, float firstY, float firstZ) {
        for (int i = 0; i < 3; i++) {
            this.xs[i] = 0;
            this.ys[i] = 0;
            this.zs[i] = 0;
        }
        this.xs[0] = firstX;
        this.ys[0] = firstY;
        this.zs[0] = firstZ;
    }
}

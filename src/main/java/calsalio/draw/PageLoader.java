package calsalio.draw;

import java.util.Hashtable;
import javax.microedition.lcdui.Image;

import calsalio.engine.Log;
import calsalio.engine.TextTable;

/*
 * Sprite pack: a TextTable (NAME X Y WIDTH HEIGHT, in pack units) and its atlas.
 * Each row registers a region under NAME for ImageLoader.load(NAME).
 */
public final class PageLoader {
    // pack units per atlas pixel, for the next load
    public static int scale = 1;

    static Hashtable regions = new Hashtable();

    private TextTable table;
    private Image atlas;

    public PageLoader() {
    }

    public final boolean load(String txtPath, String pngPath) {
        try {
            table = new TextTable();
            table.load(txtPath);
            if (table.getRowCount() <= 1) {
                return true;
            }
            atlas = Image.createImage(pngPath);
            int nameCol = table.findColumn(0, "NAME");
            int xCol = table.findColumn(0, "X");
            int yCol = table.findColumn(0, "Y");
            int wCol = table.findColumn(0, "WIDTH");
            int hCol = table.findColumn(0, "HEIGHT");
            for (int i = 1; i < table.getRowCount(); i++) {
                regions.put(table.getCell(i, nameCol), new Image2(atlas,
                        cell(i, xCol), cell(i, yCol), cell(i, wCol), cell(i, hCol)));
            }
            return true;
        } catch (Exception e) {
            Log.log(8, "pack not loaded " + txtPath);
            return false;
        }
    }

    private int cell(int row, int col) {
        return Integer.parseInt(table.getCell(row, col).trim()) / scale;
    }

    public final void clear() {
        table = null;
        atlas = null;
    }
}

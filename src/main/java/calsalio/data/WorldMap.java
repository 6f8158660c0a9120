/*
 * Loads a track's object layers from a resource and derives lookup tables from them: hazards from
 * layer 2, and portals, items and solid/other positions from layer 9. load must run before
 * drawLayers, drawLayer or any query, since the layers and tables are built only there. Each table
 * comes from two passes over the layer cells, one to count and one to fill, so entries follow cell
 * order. During play drawTiles repeats the background image, drawLayers and drawLayer hand a
 * window of 128-pixel rows around the camera to the layer objects, and coordinate getters return
 * 1000000 for an index at or past the count.
 */
package calsalio.data;

import calsalio.draw.DrawUtil;
import calsalio.draw.Image2;
import calsalio.draw.ImageLoader;
import calsalio.engine.Game;
import calsalio.engine.Log;
import calsalio.io.TableColumn;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class WorldMap {
    /**
     * Background tile image, loaded once in the constructor and reused for every map.
     */
    private Image2 mapImage = null;
    /**
     * Ten layers; index 0 is created empty and 1..9 come from the stream.
     */
    private TrackObjectMap[] layers = null;
    private int itemCount;
    /**
     * Top y (posY) of each item object on layer 9, in cell order.
     */
    private int[] itemYs = null;
    private int portalCount;
    /**
     * Per portal: position is centre x and time is bottom y of the object.
     */
    private RankingEntry[] portals = null;
    private int hazardCount;
    /**
     * Per hazard: centre x and bottom y as for portals, plus the object itself and finished set
     * only for harmful ones.
     */
    private RankingEntry[] hazards = null;
    /**
     * Both lists are replaced on every successful load; clear does not reset them.
     */
    private RankingList solidMap = null;
    private RankingList otherMap = null;

    public WorldMap() {
        mapImage = ImageLoader.load("/snow.png");
    }

    /**
     * Returns 1 on success, or 0 after logging if opening or reading throws any exception; in that
     * case no table is rebuilt. The builders only read layers, so their order among themselves
     * does not matter.
     */
    public final int load(String s) {
        InputStream stream = null;
        try {
            stream = TableColumn.openResource(s);
            readData(new DataInputStream(stream));
        } catch (Exception e) {
            Log.log(16, new StringBuffer().append("WorldMap ").append(s).append(" loading error!!!").toString());
            return 0;
        } finally {
            // Runs on both success and failure; a failed close is ignored because reading is
            // already over.
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
            }
        }
        buildPortals();
        // For track type 2 hazards are left empty, so getHazardCount reports 0.
        if (GameState.trackType != 2) {
            buildHazards();
        } else {
            hazardCount=0;
            hazards=null;
        }
        buildItems();
        buildSolidMaps();
        return 1;
    }

    /**
     * clear drops the previous map's layers and tables first. The registry is read from the stream
     * before the layers and emptied again once all nine layers are read, so it is filled only
     * while they load. Always returns 1; read failures propagate as IOException.
     */
    private int readData(DataInputStream stream) throws IOException {
        clear();
        ObjectRegistry.clear();
        ObjectRegistry.load(stream);
        // layer 0 stays empty, layers 1..9 are read from the stream
        layers = new TrackObjectMap[10];
        layers[0] = new TrackObjectMap();
        for (int i = 1; i < 10; i++) {
            layers[i] = new TrackObjectMap();
            layers[i].load(stream);
        }
        ObjectRegistry.clear();
        return 1;
    }

    public final void drawTiles(float cameraX, float cameraY) {
        int w = mapImage.getWidth();
        int h = mapImage.getHeight();
        // Offsets are taken modulo 92, the spacing the background is aligned to; e.g. startScreenX
        // 100 and cameraX 250 give offX 66 and startX 34, which the loop below turns into -58.
        int offX = (int) cameraX % 92;
        int offY = (int) cameraY % 92;
        // step back to the first 92px tile origin at or left/above the screen edge
        int startX = SkierRun.startScreenX - offX;
        // The do-while subtracts at least once, so the start always ends at or below 0 and the
        // first tile covers the screen edge.
        do {
            startX -= 92;
        } while (startX > 0);
        int startY = SkierRun.startScreenY - offY;
        do {
            startY -= 92;
        } while (startY > 0);
        // The start is scaled like object positions; the loops then repeat the image by its own
        // width and height until past the screen size.
        startX /= GameState.gameScale;
        startY /= GameState.gameScale;
        for (int x = startX; x < Game.screenWidth; x += w) {
            for (int y = startY; y < Game.screenHeight; y += h) {
                DrawUtil.drawSprite(mapImage, x, y, 20);
            }
        }
    }

    public final void drawLayers(float cameraX, float cameraY, int rowStart, int rowEnd) {
        // Rows are 128 pixels; the window runs from two rows above the camera row to
        // GameState.loadScale rows below, e.g. cameraY 600 gives row 4 and rows 2 to 4 +
        // loadScale.
        int row = (int) cameraY / 128;
        // Both bounds are inclusive indices into the ten-entry layers array.
        for (int layer = rowStart; layer <= rowEnd; layer++) {
            layers[layer].update(row - 2, row + GameState.loadScale, cameraX, cameraY);
        }
    }

    public final void drawLayer(float cameraX, float cameraY, SkierRun boss) {
        int row = (int) cameraY / 128;
        // Only layer 2, the layer hazards are built from, is collided against the given run, over
        // the same row window as drawLayers.
        layers[2].collide(row - 2, row + GameState.loadScale, cameraX, cameraY, boss);
    }

    /**
     * Layers are emptied and dropped and the item, hazard and portal tables reset; solidMap and
     * otherMap are left as they are.
     */
    public final void clear() {
        if (layers != null) {
            for (int i = 0; i < 10; i++) {
                if (layers[i] != null) {
                    layers[i].clear();
                    layers[i] = null;
                }
            }
            layers = null;
        }
        itemCount = 0;
        itemYs = null;
        hazardCount = 0;
        hazards = null;
        portalCount = 0;
        portals = null;
    }

    /**
     * A deadly object is tested before harmful, so one with both flags is counted once and stored
     * as deadly. Both passes walk cells in the same order, so idx ends exactly at hazardCount.
     * E.g. posX 100, width 30, posY 500, height 40 gives position 115 and time 540.
     */
    private void buildHazards() {
        hazardCount = 0;
        ObjectCell cell;
        MapObject obj;
        int layer2Size = layers[2].size();
        int i = 0;
        do {
            if (i < layer2Size) {
                cell = layers[2].getCell(i);
                int cellSize = cell.size();
                int j = 0;
                do {
                    if (j < cellSize) {
                        obj = cell.get(j);
                        if (obj.deadly) {
                            hazardCount++;
                        } else if (obj.harmful) {
                            hazardCount++;
                        }
                        j++;
                        continue;
                    }
                    i++;
                    break;
                } while (true);
                continue;
            }
            break;
        } while (true);
        // With no hazards the array stays null (clear already nulled it) and the getters rely on
        // hazardCount.
        if (hazardCount == 0) {
            return;
        }
        hazards = new RankingEntry[hazardCount];
        int idx = 0;
        int row = 0;
        do {
            if (row < layer2Size) {
                cell = layers[2].getCell(row);
                int cellSize = cell.size();
                int col = 0;
                do {
                    if (col < cellSize) {
                        obj = cell.get(col);
                        if (obj.deadly) {
                            hazards[idx] = new RankingEntry();
                            hazards[idx].position = obj.posX + obj.width / 2;
                            hazards[idx].time = obj.posY + obj.height;
                            hazards[idx].finished = false;
                            hazards[idx].owner = obj;
                            idx++;
                        } else if (obj.harmful) {
                            hazards[idx] = new RankingEntry();
                            hazards[idx].position = obj.posX + obj.width / 2;
                            hazards[idx].time = obj.posY + obj.height;
                            // Harmful objects are the only ones stored with finished set to true.
                            hazards[idx].finished = true;
                            hazards[idx].owner = obj;
                            idx++;
                        }
                        col++;
                        continue;
                    }
                    row++;
                    break;
                } while (true);
                continue;
            }
            return;
        } while (true);
    }

    public final int getHazardCount() {
        return hazardCount;
    }

    public final RankingEntry getHazard(int index) {
        // An index at or past hazardCount returns null.
        if (index < hazardCount) {
            return hazards[index];
        }
        return null;
    }

    public final int getHazardY(int index) {
        if (index < hazardCount) {
            return hazards[index].time;
        }
        return 1000000;
    }

    /**
     * Items store posY, the object's top edge, unlike portals and hazards, which store the bottom.
     */
    private void buildItems() {
        itemCount = 0;
        ObjectCell cell;
        MapObject obj;
        int layer9Size = layers[9].size();
        int i = 0;
        do {
            if (i < layer9Size) {
                cell = layers[9].getCell(i);
                int cellSize = cell.size();
                int j = 0;
                do {
                    if (j < cellSize) {
                        obj = cell.get(j);
                        if (obj.itemFlag) {
                            itemCount++;
                        }
                        j++;
                        continue;
                    }
                    i++;
                    break;
                } while (true);
                continue;
            }
            break;
        } while (true);
        if (itemCount == 0) {
            return;
        }
        itemYs = new int[itemCount];
        int idx = 0;
        int row = 0;
        do {
            if (row < layer9Size) {
                cell = layers[9].getCell(row);
                int cellSize = cell.size();
                int col = 0;
                do {
                    if (col < cellSize) {
                        obj = cell.get(col);
                        if (obj.itemFlag) {
                            itemYs[idx] = obj.posY;
                            idx++;
                        }
                        col++;
                        continue;
                    }
                    row++;
                    break;
                } while (true);
                continue;
            }
            return;
        } while (true);
    }

    public final int getItemCount() {
        return itemCount;
    }

    public final int getItemY(int index) {
        // Past the last item this returns 1000000 instead of reading the array, which may be null.
        if (index < itemCount) {
            return itemYs[index];
        }
        return 1000000;
    }

    /**
     * Both lists are created fresh, so entries from an earlier map never carry over. solid is
     * tested first, so an object with both flags goes only to solidMap; entries use the top-left
     * posX and posY.
     */
    private void buildSolidMaps() {
        solidMap = new RankingList();
        otherMap = new RankingList();
        ObjectCell cell;
        MapObject obj;
        int layer9 = layers[9].size();
        int i = 0;
        do {
            if (i < layer9) {
                cell = layers[9].getCell(i);
                int cellSize = cell.size();
                int j = 0;
                do {
                    if (j < cellSize) {
                        obj = cell.get(j);
                        if (obj.solid) {
                            solidMap.addEntry(obj.posX, obj.posY);
                        } else if (obj.other) {
                            otherMap.addEntry(obj.posX, obj.posY);
                        }
                        j++;
                        continue;
                    }
                    i++;
                    break;
                } while (true);
                continue;
            }
            return;
        } while (true);
    }

    public final RankingList getSolidMap() {
        return solidMap;
    }

    public final RankingList getOtherMap() {
        return otherMap;
    }

    /**
     * Same count-then-fill pattern as buildHazards, over layer 9; e.g. posX 40, width 20, posY
     * 300, height 60 gives position 50 and time 360.
     */
    private void buildPortals() {
        portalCount = 0;
        ObjectCell cell;
        MapObject obj;
        int layer9 = layers[9].size();
        int i = 0;
        do {
            if (i < layer9) {
                cell = layers[9].getCell(i);
                int cellSize = cell.size();
                int j = 0;
                do {
                    if (j < cellSize) {
                        obj = cell.get(j);
                        if (obj.portal) {
                            portalCount++;
                        }
                        j++;
                        continue;
                    }
                    i++;
                    break;
                } while (true);
                continue;
            }
            break;
        } while (true);
        if (portalCount == 0) {
            return;
        }
        portals = new RankingEntry[portalCount];
        int idx = 0;
        int row = 0;
        do {
            if (row < layer9) {
                cell = layers[9].getCell(row);
                int cellSize = cell.size();
                int col = 0;
                do {
                    if (col < cellSize) {
                        obj = cell.get(col);
                        if (obj.portal) {
                            portals[idx] = new RankingEntry();
                            portals[idx].position = obj.posX + obj.width / 2;
                            portals[idx].time = obj.posY + obj.height;
                            idx++;
                        }
                        col++;
                        continue;
                    }
                    row++;
                    break;
                } while (true);
                continue;
            }
            return;
        } while (true);
    }

    public final int getPortalCount() {
        return portalCount;
    }

    public final int getPortalY(int index) {
        // Returns the portal's bottom y, or 1000000 past the last portal.
        if (index < portalCount) {
            return portals[index].time;
        }
        return 1000000;
    }

    public final int getPortalX(int index) {
        // Returns the portal's centre x, or 1000000 past the last portal.
        if (index < portalCount) {
            return portals[index].position;
        }
        return 1000000;
    }
}

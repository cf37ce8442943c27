/*
 * Fixed sizes and index math for a relief height grid. The grid is a 128-cell map padded by a
 * 4-cell margin on each side, giving 136 by 136 cells (18496 in all) stored row by row.
 */
package mc.mental;

public final class MapReliefConstants {
    public static final int MAP_SIZE = 128;
    public static final int MARGIN = 4;
    public static final int GRID_SIZE = MAP_SIZE + 2 * MARGIN;
    public static final int CELL_COUNT = GRID_SIZE * GRID_SIZE;

    public static final int SURVEY_INTERVAL_TICKS = 2;
    public static final int COLUMN_STRIDE_MASK = 0xF;

    public static final int FRAME_SURVEY_INTERVAL_TICKS = 20;
    public static final int MAX_FRAMED_MAPS_PER_PASS = 4;
    public static final int MAX_DH_SAMPLES_PER_PASS = 512;
    public static final int RESURVEY_INTERVAL_TICKS = 20 * 5;
    public static final int SYNC_INTERVAL_TICKS = 20;
    public static final double FRAME_SYNC_RADIUS = 48.0;

    public static final int CEILING_DIMENSION_SCAN_START = 127;

    public static final int RELIEF_FLOOR_Y = 63;

    public static final int RELIEF_CEILING_Y = 606;

    private MapReliefConstants() {
    }

    /**
     * Row-major index with the margin shifted to zero: (0,0) gives 4*136+4 = 548, (-4,-4) gives 0
     * and (131,131) gives 18495, the last cell. Check inGrid first, since out-of-range coordinates
     * land on the wrong cell or outside the grid.
     */
    public static int gridIndex(int mapX, int mapZ) {
        return (mapZ + MARGIN) * GRID_SIZE + (mapX + MARGIN);
    }

    public static boolean inGrid(int mapX, int mapZ) {
        return mapX >= -MARGIN && mapZ >= -MARGIN
                && mapX < MAP_SIZE + MARGIN && mapZ < MAP_SIZE + MARGIN;
    }

    // Maps a block height onto 0..1 between the relief floor and ceiling.
    public static float reliefFraction(int y) {
        float span = RELIEF_CEILING_Y - RELIEF_FLOOR_Y;
        // Span is 543, so y 334 gives about 0.5, and anything below 63 or above 606 clamps to 0 or
        // 1.
        return Math.clamp((y - RELIEF_FLOOR_Y) / span, 0f, 1f);
    }

    public static int cellSize(int scale) {
        // Scale 2 gives 4 per cell, so mapSpan(2) is 512.
        return 1 << scale;
    }

    public static int mapSpan(int scale) {
        return MAP_SIZE * cellSize(scale);
    }
}

package mc.mental.client.render;

import java.util.Arrays;
import java.util.BitSet;

import mc.mental.MapReliefConstants;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4587;
import net.minecraft.class_4588;

/**
 * The filled-map mesh: top faces for the surveyed cells and a wall on every
 * edge where a cell stands above its neighbour.
 *
 * <p>Equal neighbouring tops are merged into larger quads, and runs of
 * matching walls into single wall quads, to keep the quad count down.
 */
@Environment(EnvType.CLIENT)
public final class TerrainMesh {
    /**
     * 64 cells across, each covering STRIDE = 2 map pixels, so SPAN is 128 map pixels.
     */
    private static final int RESOLUTION = 64;
    private static final int STRIDE = 2;
    /** Padding cells around the map on each side. */
    private static final int CELL_PAD = 2;
    /** Cell coordinates run -{@code CELL_PAD}..{@code RESOLUTION + CELL_PAD - 1}. */
    private static final int CELLS = RESOLUTION + 2 * CELL_PAD;
    private static final float SPAN = RESOLUTION * STRIDE;
    private static final float STEP = STRIDE;
    /** Full relief depth in map-pixel units at an exaggeration of 1. */
    private static final float MAX_DEPTH = 2.0f * RESOLUTION;
    private static final int BLOCKS_PER_LAYER = 8;
    /** The z of the map plane; each height layer moves a top further along -z. */
    private static final float BASE_Z = -0.5f;

    private static final float TOP_SHADE = 1.0f, NORTH_SOUTH_SHADE = 0.85f, EAST_WEST_SHADE = 0.70f;
    /** How far the outermost faces reach past the map border. */
    private static final float EDGE_BLEED = 0.15f;

    private final float[] top = new float[CELLS * CELLS];
    private final boolean[] filled = new boolean[CELLS * CELLS];
    private boolean anyTerrain;

    private TerrainMesh() {
    }

    /**
     * Build the surface mesh for a survey grid. Each cell takes the mean of
     * its surveyed grid points ({@link #sampleArea}), the cells are
     * median-smoothed ({@link #despike}), and the heights are then rounded
     * into layers of {@value #BLOCKS_PER_LAYER} blocks between
     * {@code floorY} and {@code ceilingY}.
     */
    public static TerrainMesh build(short[] heights, BitSet surveyed, float exaggeration, int floorY, int ceilingY) {
        TerrainMesh mesh = new TerrainMesh();
        int[] value = new int[CELLS * CELLS];
        boolean[] real = new boolean[CELLS * CELLS];
        // Padding cells are sampled too, so smoothing and border walls see the terrain just
        // outside; only cells inside the map count towards anyTerrain.
        for (int i = -CELL_PAD; i < RESOLUTION + CELL_PAD; i++) {
            for (int j = -CELL_PAD; j < RESOLUTION + CELL_PAD; j++) {
                int y = sampleArea(heights, surveyed, i, j);
                if (y != Integer.MIN_VALUE) {
                    real[cell(i, j)] = true;
                    value[cell(i, j)] = y;
                    if (inMap(i, j)) {
                        mesh.anyTerrain = true;
                    }
                }
            }
        }
        despike(value, real);
        // At least 1, so an empty or inverted height range cannot divide by zero.
        float span = Math.max(1, ceilingY - floorY);
        // Z step per layer, chosen so topLayer layers span MAX_DEPTH × exaggeration. Example:
        // floorY 0 and ceilingY 256 give depth 4 and topLayer 32, which reach 128.
        float depth = MAX_DEPTH * exaggeration * BLOCKS_PER_LAYER / span;
        int topLayer = Math.max(1, Math.round(span / BLOCKS_PER_LAYER));
        for (int i = 0; i < value.length; i++) {
            mesh.top[i] = BASE_Z;
            if (real[i]) {
                // Heights outside floorY..ceilingY clamp to layer 0 or topLayer. With floorY 0, a
                // height of 12 rounds up to layer 2 (1.5) and 11 down to layer 1.
                int layer = Math.clamp(Math.round((value[i] - floorY) / (float) BLOCKS_PER_LAYER), 0, topLayer);
                mesh.filled[i] = true;
                // Layer 0 lies on the map plane at BASE_Z, the same z that unfilled cells keep.
                mesh.top[i] = BASE_Z - layer * depth;
            }
        }
        mesh.buildQuads();
        return mesh;
    }

    public boolean hasTerrain() {
        return anyTerrain;
    }

    /** Surface height in map-pixel units at a point ({@code BASE_Z} if unknown). */
    public float surfaceZAt(float mapX, float mapY) {
        // Map pixels 0..128 fall in cells 0..63, and clamping keeps padding cells from being read.
        // Example: 127.5 maps to cell 63.
        int i = Math.clamp((int) Math.floor(mapX / STRIDE), 0, RESOLUTION - 1);
        int j = Math.clamp((int) Math.floor(mapY / STRIDE), 0, RESOLUTION - 1);
        return filled[cell(i, j)] ? top[cell(i, j)] : BASE_Z;
    }

    /** One coarse cell's height: the mean of its surveyed children, or {@link Integer#MIN_VALUE} if none was surveyed. */
    private static int sampleArea(short[] heights, BitSet surveyed, int ci, int cj) {
        int sum = 0;
        int found = 0;
        for (int dj = 0; dj < STRIDE; dj++) {
            for (int di = 0; di < STRIDE; di++) {
                // Cell (1, 0) reads grid points (2..3, 0..1); points outside the grid or not
                // surveyed are skipped.
                int i = ci * STRIDE + di;
                int j = cj * STRIDE + dj;
                if (!MapReliefConstants.inGrid(i, j)) {
                    continue;
                }
                int idx = MapReliefConstants.gridIndex(i, j);
                if (surveyed.get(idx)) {
                    sum += heights[idx];
                    found++;
                }
            }
        }
        // Rounded mean: heights 64 and 65 give 65.
        return found == 0 ? Integer.MIN_VALUE : Math.round(sum / (float) found);
    }

    private static final int MEDIAN_PASSES = 2;

    /**
     * Replace each real cell with the median of the real cells in its 3x3
     * neighbourhood, {@value #MEDIAN_PASSES} times over.
     */
    private static void despike(int[] value, boolean[] real) {
        int[] window = new int[9];
        for (int pass = 0; pass < MEDIAN_PASSES; pass++) {
            // Each pass reads only the previous pass's values, never cells already replaced in
            // this pass.
            int[] out = value.clone();
            // This stops one cell short of the padding edge so the 3x3 window stays inside the
            // padded array. The outer ring is never smoothed but still feeds its neighbours.
            for (int i = -1; i < RESOLUTION + 1; i++) {
                for (int j = -1; j < RESOLUTION + 1; j++) {
                    if (!real[cell(i, j)]) {
                        continue;
                    }
                    int count = 0;
                    for (int dj = -1; dj <= 1; dj++) {
                        for (int di = -1; di <= 1; di++) {
                            // Unsurveyed neighbours are left out, so holes do not drag the median.
                            // The centre cell is real, so count is at least 1.
                            if (real[cell(i + di, j + dj)]) {
                                window[count++] = value[cell(i + di, j + dj)];
                            }
                        }
                    }
                    Arrays.sort(window, 0, count);
                    // With an even count this takes the upper middle value, e.g. index 2 of 4.
                    out[cell(i, j)] = window[count / 2];
                }
            }
            System.arraycopy(out, 0, value, 0, value.length);
        }
    }

    private static int cell(int i, int j) {
        // Example: cell(-2, -2) is 0 and cell(0, 0) is 138.
        return (j + CELL_PAD) * CELLS + (i + CELL_PAD);
    }

    /** Baked faces: position and uv of four corners per quad, with one colour per quad in {@code shades}. */
    private float[] quads = new float[0];
    private int[] shades = new int[0];
    private int quadCount;

    /**
     * Bake the surface into flat quad buffers; {@link #render} only streams
     * them. Tops are merged into rectangles and walls into runs first.
     */
    private void buildQuads() {
        mergeTops();
        mergeWallsX(-1);
        mergeWallsX(1);
        mergeWallsY(-1);
        mergeWallsY(1);
        // Trims the growth slack to exactly 20 floats (four corners of x, y, z, u, v) and one
        // shade per quad.
        quads = Arrays.copyOf(quads, quadCount * 20);
        shades = Arrays.copyOf(shades, quadCount);
    }

    private void mergeTops() {
        boolean[] done = new boolean[RESOLUTION * RESOLUTION];
        for (int j = 0; j < RESOLUTION; j++) {
            for (int i = 0; i < RESOLUTION; i++) {
                // Greedy merge: extend right while the top matches, then down while a whole row of
                // that width matches. Only cells inside the map get tops.
                if (done[j * RESOLUTION + i] || !filled[cell(i, j)]) {
                    continue;
                }
                // Exact float equality holds here because cells on the same layer get z from the
                // same expression.
                float z = top[cell(i, j)];
                int width = 1;
                while (i + width < RESOLUTION && !done[j * RESOLUTION + i + width]
                        && filled[cell(i + width, j)] && top[cell(i + width, j)] == z) {
                    width++;
                }
                int height = 1;
                while (j + height < RESOLUTION && rowJoins(done, i, width, j + height, z)) {
                    height++;
                }
                for (int dj = 0; dj < height; dj++) {
                    for (int di = 0; di < width; di++) {
                        done[(j + dj) * RESOLUTION + i + di] = true;
                    }
                }
                int i2 = i + width - 1;
                int j2 = j + height - 1;
                quad(TOP_SHADE, false,
                        low(i), low(j), z, uLow(i), uLow(j),
                        low(i), high(j2), z, uLow(i), uHigh(j2),
                        high(i2), high(j2), z, uHigh(i2), uHigh(j2),
                        high(i2), low(j), z, uHigh(i2), uLow(j));
            }
        }
    }

    private boolean rowJoins(boolean[] done, int i, int width, int j, float z) {
        for (int di = 0; di < width; di++) {
            if (done[j * RESOLUTION + i + di] || !filled[cell(i + di, j)] || top[cell(i + di, j)] != z) {
                return false;
            }
        }
        return true;
    }

    private void mergeWallsX(int side) {
        for (int i = 0; i < RESOLUTION; i++) {
            int j = 0;
            while (j < RESOLUTION) {
                float z = top[cell(i, j)];
                float foot = wallFoot(i + side, j);
                // A wall appears only where the neighbour's top lies at a greater z, i.e. a lower
                // layer. The negated comparison also rejects NaN, so no wall faces unknown cells
                // outside the map.
                if (!filled[cell(i, j)] || !(foot > z)) {
                    j++;
                    continue;
                }
                int height = 1;
                while (j + height < RESOLUTION && filled[cell(i, j + height)]
                        && top[cell(i, j + height)] == z
                        && wallFoot(i + side, j + height) == foot) {
                    height++;
                }
                float x = side < 0 ? low(i) : high(i);
                // The wall's u sits half a pixel inside this cell's span, so it samples this
                // cell's edge pixel rather than the boundary shared with the neighbour.
                float u = side < 0 ? uInnerLow(i) : uInnerHigh(i);
                int j2 = j + height - 1;
                // Reversing on one side only gives opposite walls opposite winding.
                quad(EAST_WEST_SHADE, side < 0,
                        x, low(j), z, u, uLow(j),
                        x, high(j2), z, u, uHigh(j2),
                        x, high(j2), foot, u, uHigh(j2),
                        x, low(j), foot, u, uLow(j));
                j += height;
            }
        }
    }

    private void mergeWallsY(int side) {
        for (int j = 0; j < RESOLUTION; j++) {
            int i = 0;
            while (i < RESOLUTION) {
                float z = top[cell(i, j)];
                float foot = wallFoot(i, j + side);
                if (!filled[cell(i, j)] || !(foot > z)) {
                    i++;
                    continue;
                }
                int width = 1;
                while (i + width < RESOLUTION && filled[cell(i + width, j)]
                        && top[cell(i + width, j)] == z
                        && wallFoot(i + width, j + side) == foot) {
                    width++;
                }
                float y = side < 0 ? low(j) : high(j);
                float v = side < 0 ? uInnerLow(j) : uInnerHigh(j);
                int i2 = i + width - 1;
                quad(NORTH_SOUTH_SHADE, side > 0,
                        low(i), y, z, uLow(i), v,
                        high(i2), y, z, uHigh(i2), v,
                        high(i2), y, foot, uHigh(i2), v,
                        low(i), y, foot, uLow(i), v);
                i += width;
            }
        }
    }

    /** Emit one face; {@code reverse} stores its corners in the opposite order. */
    private void quad(float shade, boolean reverse,
                      float ax, float ay, float az, float au, float av,
                      float bx, float by, float bz, float bu, float bv,
                      float cx, float cy, float cz, float cu, float cv,
                      float dx, float dy, float dz, float du, float dv) {
        // quads starts at 2048 floats (102 quads) and shades at 128. Both double together, so
        // shades never runs out first.
        if (quadCount * 20 + 20 > quads.length) {
            quads = Arrays.copyOf(quads, Math.max(2048, quads.length * 2));
            shades = Arrays.copyOf(shades, Math.max(128, shades.length * 2));
        }
        float[] v = {ax, ay, az, au, av, bx, by, bz, bu, bv, cx, cy, cz, cu, cv, dx, dy, dz, du, dv};
        int base = quadCount * 20;
        for (int k = 0; k < 4; k++) {
            // When reversed, corners a, b, c, d are stored as d, c, b, a.
            int from = (reverse ? 3 - k : k) * 5;
            System.arraycopy(v, from, quads, base + k * 5, 5);
        }
        shades[quadCount] = grey(shade);
        quadCount++;
    }

    /**
     * The z a wall down to cell {@code (i, j)} ends at: its top if known,
     * {@code BASE_Z} for unknown cells inside the map, NaN (no wall) outside.
     */
    private float wallFoot(int i, int j) {
        if (filled[cell(i, j)]) {
            return top[cell(i, j)];
        }
        // Inside the map an unknown cell counts as the bare plane, so a surveyed cell beside it
        // gets a wall down to BASE_Z.
        return inMap(i, j) ? BASE_Z : Float.NaN;
    }

    /** Stream the baked quads into {@code consumer}. */
    public void render(class_4587.class_4665 pose, class_4588 consumer, int light, int overlay) {
        for (int q = 0; q < quadCount; q++) {
            int shade = shades[q];
            int base = q * 20;
            for (int k = 0; k < 4; k++) {
                int v = base + k * 5;
                consumer.method_56824(pose, quads[v], quads[v + 1], quads[v + 2]).method_39415(shade)
                        .method_22913(quads[v + 3], quads[v + 4]).method_22922(overlay).method_60803(light)
                        .method_60831(pose, 0.0F, 0.0F, -1.0F);
            }
        }
    }

    private static boolean inMap(int i, int j) {
        return i >= 0 && j >= 0 && i < RESOLUTION && j < RESOLUTION;
    }

    /** Face bounds; the outermost cells reach {@code EDGE_BLEED} past the map border. */
    private static float low(int i) {
        // Example: cell 5 spans 10..12. Cell 0 starts at -0.15 and cell 63 ends at 128.15, while
        // uLow and uHigh still stop at 0 and 1, so the edge pixels stretch slightly.
        return i == 0 ? -EDGE_BLEED : i * STEP;
    }

    private static float high(int i) {
        return i == RESOLUTION - 1 ? SPAN + EDGE_BLEED : (i + 1) * STEP;
    }

    private static float uLow(int i) {
        return i * STRIDE / SPAN;
    }

    private static float uHigh(int i) {
        return (i + 1) * STRIDE / SPAN;
    }

    private static float uInnerLow(int i) {
        return (i * STRIDE + 0.5f) / SPAN;
    }

    private static float uInnerHigh(int i) {
        return ((i + 1) * STRIDE - 0.5f) / SPAN;
    }

    private static int grey(float shade) {
        // A shade of 0.85 gives 217, so the colour is 0xFFD9D9D9; alpha is always 0xFF.
        int a = Math.round(shade * 255.0f);
        return 0xFF000000 | (a << 16) | (a << 8) | a;
    }
}

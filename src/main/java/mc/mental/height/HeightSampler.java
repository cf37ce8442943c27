package mc.mental.height;

import mc.mental.MapReliefConstants;

import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2818;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3486;

/**
 * Reads terrain height for a map cell without forcing chunks to generate.
 */
public final class HeightSampler {

	/** The value to return when a column has nothing to sample. Never recorded as a height. */
	public static final int NO_SAMPLE = Integer.MIN_VALUE;

	private HeightSampler() {}

	public static int sample(class_3218 level, int blockX, int blockZ) {
		// Only already loaded chunks are read; an unloaded one gives null rather than generating.
		class_2818 chunk = level.method_14178().method_21730(blockX >> 4, blockZ >> 4);
		if (chunk == null) {
			return NO_SAMPLE;
		}

		if (level.method_8597().comp_643()) {
			return scanDownward(level, chunk, blockX, blockZ);
		}

		// The offset stays in 0..15 even for negative coordinates: -1 & 0xF is 15.
		int localX = blockX & 0xF;
		int localZ = blockZ & 0xF;

		int surfaceY = chunk.method_12005(class_2902.class_2903.field_13203, localX, localZ) - 1;

		// Lava is not ground. Register it against the floor instead.
		// Only test the block when the two heightmaps disagree; on a dry column the probe is never touched.
		int oceanFloor = chunk.method_12005(class_2902.class_2903.field_13200, localX, localZ) - 1;
		if (surfaceY > oceanFloor && isLava(level, chunk, blockX, surfaceY, blockZ)) {
			surfaceY = oceanFloor;
		}

		// The clamp keeps a reading outside the level's build range from ever being recorded.
		return Math.clamp(surfaceY, level.method_31607(), level.method_31600());
	}

	/**
	 * In a dimension with a ceiling the heightmaps are not used; instead scan down from y=127 (or the
	 * build limit, if lower) for the first block that counts as ground below the roof, the ground that
	 * reaches down from the scan's start. A column that is ground all the way down gives its top.
	 */
	private static int scanDownward(class_3218 level, class_2818 chunk, int blockX, int blockZ) {
		int top = ceilingScanTop(level);
		class_2338.class_2339 pos = new class_2338.class_2339();
		boolean underRoof = false;
		// Any block failing the ground test, air or lava, sets underRoof, even at the very top.
		// For example, roof 127..120, air 119..60 and ground at 59 returns 59.
		for (int y = top; y >= level.method_31607(); y--) {
			pos.method_10103(blockX, y, blockZ);
			class_2680 state = chunk.method_8320(pos);
			// Not lava, and either holding a fluid or solid.
			if (!state.method_26227().method_15767(class_3486.field_15518)
					&& (!state.method_26227().method_15769() || state.method_51366())) {
				if (underRoof) {
					return y;
				}
			} else {
				underRoof = true;
			}
		}
		// A gap with no ground below it gives the lowest build height. A column that is ground
		// throughout gives the scan top.
		return underRoof ? level.method_31607() : top;
	}

	/** Where the scan of a dimension with a ceiling starts: y=127, or the build limit if lower. */
	static int ceilingScanTop(class_3218 level) {
		return Math.min(MapReliefConstants.CEILING_DIMENSION_SCAN_START, level.method_31600());
	}

	private static boolean isLava(class_3218 level, class_2818 chunk, int blockX, int y, int blockZ) {
		return chunk.method_8320(new class_2338(blockX, y, blockZ))
				.method_26227()
				.method_15767(class_3486.field_15518);
	}
}

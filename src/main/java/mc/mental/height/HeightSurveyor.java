package mc.mental.height;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mc.mental.MapReliefConstants;
import mc.mental.util.VisibleMaps;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_22;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_9209;

/**
 * Records terrain heights for the maps players hold, and every second for a few framed maps they can
 * see. Each pass samples one column of cells per map; every 100 ticks already surveyed cells are
 * sampled again.
 */
public final class HeightSurveyor {

	private HeightSurveyor() {}

	/** Per framed map, a counter that picks the column it surveys next. */
	private static final Map<class_9209, Integer> FRAME_COLUMNS = new HashMap<>();

	// Past this many tracked maps the counters start over.
	private static final int MAX_TRACKED_FRAME_MAPS = 1024;

	public static void register() {
		ServerTickEvents.END_WORLD_TICK.register(HeightSurveyor::tick);
	}

	private static void tick(class_3218 level) {
		// Resurvey and frame checks below only take effect on ticks that are also pass ticks.
		if (level.method_8510() % MapReliefConstants.SURVEY_INTERVAL_TICKS != 0) {
			return;
		}

		boolean resurvey = level.method_8510() % MapReliefConstants.RESURVEY_INTERVAL_TICKS == 0;
		// Held maps advance one cell column every pass.
		int column = (int) (level.method_8510() / MapReliefConstants.SURVEY_INTERVAL_TICKS);
		int sweep = (int) (level.method_8510() / MapReliefConstants.FRAME_SURVEY_INTERVAL_TICKS);

		// beginPass runs once per level tick, so all players and maps in this level share one DH
		// budget.
		DistantHorizons.beginPass();

		for (class_3222 player : level.method_18456()) {
			for (class_9209 mapId : VisibleMaps.held(player)) {
				// A map held by several players is surveyed once for each.
				survey(level, mapId, column, resurvey);
			}
			if (level.method_8510() % MapReliefConstants.FRAME_SURVEY_INTERVAL_TICKS == 0) {
				surveyFramed(level, player, sweep, resurvey);
			}
		}
	}

	/**
	 * Surveys up to four framed maps, starting at a rotating offset so every map gets a turn.
	 */
	private static void surveyFramed(class_3218 level, class_3222 player, int sweep, boolean resurvey) {
		List<class_9209> maps = VisibleMaps.framed(player);
		if (maps.isEmpty()) {
			return;
		}
		int budget = MapReliefConstants.MAX_FRAMED_MAPS_PER_PASS;
		// floorMod keeps start in 0..size-1 even if sweep has gone negative. For example, 6 maps
		// and a sweep of 7 start at index 1.
		int start = Math.floorMod(sweep, maps.size());
		for (int offset = 0; offset < maps.size() && budget > 0; offset++) {
			class_9209 mapId = maps.get((start + offset) % maps.size());
			// Only surveys that actually ran count against the budget.
			if (survey(level, mapId, frameColumn(mapId), resurvey)) {
				budget--;
			}
		}
	}

	private static int frameColumn(class_9209 map) {
		// Clearing restarts every map's counter at 1. Counters rise on each attempt, even when the
		// survey does not run.
		if (FRAME_COLUMNS.size() > MAX_TRACKED_FRAME_MAPS) {
			FRAME_COLUMNS.clear();
		}
		return FRAME_COLUMNS.merge(map, 1, Integer::sum);
	}

	private static boolean survey(class_3218 level, class_9209 mapId, int column, boolean resurvey) {
		class_22 map = level.method_17891(mapId);
		// A missing map, or one from another dimension, returns false, so it costs no frame
		// budget.
		if (map == null || !map.field_118.equals(level.method_27983())) {
			return false;
		}

		MapHeightData heights = MapHeightStore.getOrCreate(level.method_8503(), mapId);
		// A complete map is only revisited on resurvey passes.
		if (!resurvey && heights.isComplete()) {
			return false;
		}

		int step = MapReliefConstants.cellSize(map.field_119);
		int minX = map.field_116 - MapReliefConstants.mapSpan(map.field_119) / 2;
		int minZ = map.field_115 - MapReliefConstants.mapSpan(map.field_119) / 2;

		boolean changed = false;
		// Only the cell columns matching this pass's column (cellX & 15) are sampled, including a
		// four-cell margin around the map.
		for (int cellX = -MapReliefConstants.MARGIN;
				cellX < MapReliefConstants.MAP_SIZE + MapReliefConstants.MARGIN; cellX++) {
			if ((cellX & MapReliefConstants.COLUMN_STRIDE_MASK) != (column & MapReliefConstants.COLUMN_STRIDE_MASK)) {
				continue;
			}
			// This samples the centre of the cell. With step 8, cell 0 samples minX+4 and margin
			// cell -1 samples minX-4.
			int blockX = minX + cellX * step + step / 2;

			for (int cellZ = -MapReliefConstants.MARGIN;
					cellZ < MapReliefConstants.MAP_SIZE + MapReliefConstants.MARGIN; cellZ++) {
				if (!resurvey && heights.isSurveyed(cellX, cellZ)) {
					continue;
				}
				int blockZ = minZ + cellZ * step + step / 2;

				int height = HeightSampler.sample(level, blockX, blockZ);
				// Distant Horizons only fills cells that loaded chunks could not and that were never surveyed.
				if (height == HeightSampler.NO_SAMPLE && !heights.isSurveyed(cellX, cellZ)) {
					height = DistantHorizons.sample(level, blockX, blockZ);
				}
				if (height == HeightSampler.NO_SAMPLE) {
					continue;
				}

				changed |= heights.record(cellX, cellZ, height);
			}
		}

		if (changed) {
			heights.method_80();
		}
		return true;
	}
}

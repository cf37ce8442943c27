package mc.mental.height;

import com.seibel.distanthorizons.api.DhApi;
import com.seibel.distanthorizons.api.interfaces.block.IDhApiBlockStateWrapper;
import com.seibel.distanthorizons.api.interfaces.data.IDhApiTerrainDataCache;
import com.seibel.distanthorizons.api.interfaces.data.IDhApiTerrainDataRepo;
import com.seibel.distanthorizons.api.interfaces.world.IDhApiLevelWrapper;
import com.seibel.distanthorizons.api.interfaces.world.IDhApiWorldProxy;
import com.seibel.distanthorizons.api.objects.DhApiResult;
import com.seibel.distanthorizons.api.objects.data.DhApiTerrainDataPoint;

import mc.mental.WorldHeight;

import net.minecraft.class_3218;

/**
 * Holds the calls into the Distant Horizons API. It is only reached through {@link DistantHorizons},
 * which checks that the mod is installed and catches anything thrown here, so an API mismatch lands in
 * that class's try/catch.
 */
final class DistantHorizonsTerrain {

	private DistantHorizonsTerrain() {}

	// One soft cache shared across the pass. beginPass drops it.
	private static IDhApiTerrainDataCache cache;

	static void beginPass() {
		// Dropping the wrapper too means each pass resolves the level afresh.
		cache = null;
		cachedFor = null;
		cachedWrapper = null;
	}

	private static IDhApiTerrainDataCache cache(IDhApiTerrainDataRepo repo) {
		if (cache == null) {
			// The cache is created on the first lookup, including one from diagnose, and reused
			// until the next beginPass.
			cache = repo.createSoftCache();
		}
		return cache;
	}

	/** The surface Y Distant Horizons records at this position, or NO_SAMPLE. Throws on an API mismatch. */
	static int surfaceY(class_3218 level, int blockX, int blockZ) {
		IDhApiTerrainDataRepo repo = DhApi.Delayed.terrainRepo;
		IDhApiWorldProxy world = DhApi.Delayed.worldProxy;
		// If DH has not started or has no world loaded, the column counts as unsampled rather than
		// failing.
		if (repo == null || world == null || !world.worldLoaded()) {
			return HeightSampler.NO_SAMPLE;
		}

		IDhApiLevelWrapper wrapper = levelWrapper(world, level);
		if (wrapper == null) {
			return HeightSampler.NO_SAMPLE;
		}

		DhApiResult<DhApiTerrainDataPoint[]> result =
				repo.getColumnDataAtBlockPos(wrapper, blockX, blockZ, cache(repo));
		// A refused lookup is a plain miss, not a throw, so it does not pause the pass.
		if (!result.success || result.payload == null) {
			return HeightSampler.NO_SAMPLE;
		}
		return surfaceOf(result.payload, level);
	}

	/** One sentence about what Distant Horizons will and will not give us, for the command. */
	static String diagnose(class_3218 level, int blockX, int blockZ) {
		IDhApiTerrainDataRepo repo = DhApi.Delayed.terrainRepo;
		IDhApiWorldProxy world = DhApi.Delayed.worldProxy;
		if (repo == null || world == null) {
			return "Distant Horizons is installed but has not finished starting up.";
		}
		if (!world.worldLoaded()) {
			return "Distant Horizons has no world loaded right now.";
		}

		IDhApiLevelWrapper wrapper = levelWrapper(world, level);
		if (wrapper == null) {
			return "Distant Horizons is running, but none of its levels match "
					+ WorldHeight.dimensionName(level) + ".";
		}

		DhApiResult<DhApiTerrainDataPoint[]> result =
				repo.getColumnDataAtBlockPos(wrapper, blockX, blockZ, cache(repo));
		if (!result.success) {
			return "Distant Horizons refused the lookup at " + blockX + ", " + blockZ + ": "
					+ result.message;
		}
		if (result.payload == null || result.payload.length == 0) {
			return "Distant Horizons is connected to " + wrapper.getDimensionName()
					+ " but has recorded no terrain at " + blockX + ", " + blockZ
					+ ". It only knows ground it has seen or generated itself.";
		}

		int surface = surfaceOf(result.payload, level);
		if (surface == HeightSampler.NO_SAMPLE) {
			return "Distant Horizons has " + result.payload.length + " data points at "
					+ blockX + ", " + blockZ + " but none of them are solid ground.";
		}
		return "Distant Horizons is working (API " + apiVersion() + "). At " + blockX + ", " + blockZ
				+ " it reports the surface at y=" + surface + " from " + result.payload.length
				+ " data points, level " + wrapper.getDimensionName() + ".";
	}

	private static int surfaceOf(DhApiTerrainDataPoint[] column, class_3218 level) {
		// With a ceiling, as HeightSampler scans, the roof is the ground reaching down from y=127: leave it out.
		int roofBottom = Integer.MAX_VALUE;
		if (level.method_8597().comp_643()) {
			roofBottom = HeightSampler.ceilingScanTop(level) + 1;
			// Worked example: a scan top of 127 gives roofBottom 128. Ground spanning 100..130
			// lowers it to 100, and the scan restarts. Ground spanning 90..101 then lowers it to
			// 90. Each restart strictly lowers roofBottom, so the loop ends.
			for (int i = 0; i < column.length; i++) {
				DhApiTerrainDataPoint point = column[i];
				if (point != null && isGround(point.blockStateWrapper)
						&& point.bottomYBlockPos < roofBottom && point.topYBlockPos >= roofBottom) {
					roofBottom = point.bottomYBlockPos;
					i = -1; // The roof reaches lower: look again for ground just under it.
				}
			}
			if (roofBottom <= WorldHeight.lowest(level)) {
				roofBottom = Integer.MAX_VALUE; // Ground all the way down has no roof to leave out.
			}
		}

		// Take the highest solid, non-lava block across all data points of the column, below any roof.
		int highest = HeightSampler.NO_SAMPLE;
		// Skipping tops above roofBottom keeps only ground separated from the roof by a gap. In
		// the example, a point spanning 40..61 gives a surface of 60.
		for (DhApiTerrainDataPoint point : column) {
			if (point == null) {
				continue;
			}
			IDhApiBlockStateWrapper block = point.blockStateWrapper;
			if (!isGround(block) || point.topYBlockPos > roofBottom) {
				continue;
			}
			// topYBlockPos is exclusive, so the top block sits just below it.
			int top = point.topYBlockPos - 1;
			if (top > highest) {
				highest = top;
			}
		}
		if (highest == HeightSampler.NO_SAMPLE) {
			return highest;
		}
		// The clamp keeps DH data outside the level's height range from being recorded.
		return Math.clamp(highest, WorldHeight.lowest(level), WorldHeight.highest(level));
	}

	private static boolean isGround(IDhApiBlockStateWrapper block) {
		return block != null && !block.isAir() && !isLava(block);
	}

	private static boolean isLava(IDhApiBlockStateWrapper block) {
		// Lava is matched by name, so any liquid whose serial string contains "lava" is excluded.
		return block.isLiquid() && block.getSerialString().contains("lava");
	}

	static String apiVersion() {
		return DhApi.getApiMajorVersion() + "." + DhApi.getApiMinorVersion() + "." + DhApi.getApiPatchVersion();
	}

	// The resolved wrapper, keyed on the level, so a dimension change re-resolves.
	private static class_3218 cachedFor;
	private static IDhApiLevelWrapper cachedWrapper;

	private static IDhApiLevelWrapper levelWrapper(IDhApiWorldProxy world, class_3218 level) {
		// Levels are compared by identity. A different level always re-resolves, and a null
		// wrapper is never served from the cache.
		if (cachedFor == level && cachedWrapper != null) {
			return cachedWrapper;
		}
		// Resolve before caching, so a failed match (a null, or a LinkageError thrown while probing)
		// is retried rather than latching in for the session.
		IDhApiLevelWrapper found = findLevelWrapper(world, level);
		cachedFor = level;
		cachedWrapper = found;
		return found;
	}

	private static IDhApiLevelWrapper findLevelWrapper(IDhApiWorldProxy world, class_3218 level) {
		// Prefer the wrapper that is actually this level.
		for (IDhApiLevelWrapper candidate : world.getAllLoadedLevelWrappers()) {
			// The name query below can return several levels and only the first is taken, so an
			// exact match comes first.
			if (candidate.getWrappedMcObject() == level) {
				return candidate;
			}
		}
		// Otherwise match by dimension name, first with its namespace, then without it.
		String dimension = WorldHeight.dimensionName(level);
		IDhApiLevelWrapper named = firstNamed(world, dimension);
		if (named != null) {
			return named;
		}
		int namespace = dimension.indexOf(':');
		// A name without ':' has no shorter form to try. "a:b" retries as "b".
		return namespace < 0 ? null : firstNamed(world, dimension.substring(namespace + 1));
	}

	private static IDhApiLevelWrapper firstNamed(IDhApiWorldProxy world, String dimension) {
		// Returns the first match, or null when nothing matches.
		for (IDhApiLevelWrapper candidate : world.getAllLoadedLevelsWithDimensionNameLike(dimension)) {
			return candidate;
		}
		return null;
	}
}

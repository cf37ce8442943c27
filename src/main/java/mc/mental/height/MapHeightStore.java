package mc.mental.height;

import net.minecraft.class_26;
import net.minecraft.class_9209;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/** Resolves the persisted {@link MapHeightData} for a map, backed by the world's {@link class_26}. */
public final class MapHeightStore {

	private MapHeightStore() {}

	private static class_26 storage(MinecraftServer server) {
		// Storage always comes from the server's method_30002 world, never the caller's, so there
		// is one grid per map id across all dimensions.
		return server.method_30002().method_17983();
	}

	/** The height data for {@code mapId}, creating it if absent. */
	public static MapHeightData getOrCreate(MinecraftServer server, class_9209 mapId) {
		// The save key is "map_relief_" plus the numeric id, so map 7 is stored as map_relief_7.
		return storage(server).method_17924(MapHeightData.type(mapId.comp_2315()));
	}

	/** The stored height data for {@code mapId}, or null if nothing has been recorded for it yet. */
	@Nullable
	public static MapHeightData get(MinecraftServer server, class_9209 mapId) {
		return storage(server).method_20786(MapHeightData.type(mapId.comp_2315()));
	}
}

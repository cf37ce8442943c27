package mc.mental.net;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import mc.mental.MapReliefConstants;
import mc.mental.height.MapHeightData;
import mc.mental.height.MapHeightStore;
import mc.mental.util.VisibleMaps;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_9209;
import net.minecraft.server.MinecraftServer;

/**
 * The map-heights sync protocol. The server keeps a persisted, dataVersion-stamped grid per map
 * ({@link MapHeightData}); it pushes a map's grid to a player when the player holds that map or it is
 * in a nearby item frame, and the grid is newer than what it last sent. A player whose local cache is
 * stale or empty can ask for the grid directly.
 *
 * <p>Holds no relief data itself: it just moves bytes between the server store and the client cache.
 */
public final class ModNetworking {

	/** How often we re-check which maps each player can see and whether their grids are newer. */
	private static final int SCAN_INTERVAL_TICKS = MapReliefConstants.SYNC_INTERVAL_TICKS;

	/** Per-player record of the newest {@code dataVersion} already sent, keyed by player then map id. */
	private static final Map<UUID, Map<Integer, Integer>> SENT_VERSIONS = new HashMap<>();

	private ModNetworking() {}

	public static void registerPayloads() {
		PayloadTypeRegistry.playS2C().register(MapHeightPayload.TYPE, MapHeightPayload.CODEC);
		PayloadTypeRegistry.playC2S().register(MapHeightRequestPayload.TYPE, MapHeightRequestPayload.CODEC);
	}

	public static void registerServerHandlers() {
		ServerPlayNetworking.registerGlobalReceiver(MapHeightRequestPayload.TYPE, (payload, context) ->
				handleRequest(context.player(), payload.mapId()));
		ServerTickEvents.END_SERVER_TICK.register(ModNetworking::tick);
		ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
				SENT_VERSIONS.remove(handler.field_14140.method_5667()));
	}

	private static void tick(MinecraftServer server) {
		// Scans happen only on ticks that are multiples of the interval. With an interval of 20
		// that is ticks 0, 20, 40 and so on.
		if (server.method_3780() % SCAN_INTERVAL_TICKS != 0) {
			return;
		}
		for (class_3222 player : server.method_3760().method_14571()) {
			for (class_9209 mapId : VisibleMaps.held(player)) {
				sendIfStale(player, mapId.comp_2315());
			}
			// A map that is both held and framed reaches sendIfStale twice. The second call finds
			// its version already recorded and sends nothing.
			for (class_9209 mapId : VisibleMaps.framed(player)) {
				sendIfStale(player, mapId.comp_2315());
			}
		}
	}

	/** Answers a client's request, but only for a map it actually holds or is viewing. */
	private static void handleRequest(class_3222 player, int mapId) {
		// canSee checks the whole inventory, a wider set than the hands that the tick scan pushes
		// to.
		if (VisibleMaps.canSee(player, mapId)) {
			sendIfStale(player, mapId);
		}
	}

	/** Sends {@code mapId}'s grid to {@code player} if the server's is newer than what was last sent. */
	private static void sendIfStale(class_3222 player, int mapId) {
		// This check runs before anything is recorded, so a client without this channel never has
		// a version marked as sent.
		if (!ServerPlayNetworking.canSend(player, MapHeightPayload.TYPE)) {
			return;
		}
		MapHeightData data = MapHeightStore.get(player.method_51469().method_8503(), new class_9209(mapId));
		// get does not create data, so neither requests nor scans add saved entries for maps that
		// were never surveyed.
		if (data == null) {
			return;
		}
		Map<Integer, Integer> sent = SENT_VERSIONS.computeIfAbsent(player.method_5667(), key -> new HashMap<>());
		Integer known = sent.get(mapId);
		// The test is for inequality, not greater-than, so a version that went down still triggers
		// a send.
		if (known != null && known == data.dataVersion()) {
			return;
		}
		ServerPlayNetworking.send(player, MapHeightPayload.of(mapId, data));
		sent.put(mapId, data.dataVersion());
	}
}

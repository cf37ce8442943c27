/*
 * Client-side store of per-map height data sent by the server, keyed by map id. accept stores a
 * payload whose data version is new and marks that map as active. getOrRequest returns a stored
 * entry or sends a rate-limited request. activeProgress feeds the HUD bar for a short window after
 * each update. TopographicMapsClient calls clear on disconnect to empty all of this state.
 */
package mc.mental.client;

import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;

import mc.mental.MapReliefConstants;
import mc.mental.WorldHeight;
import mc.mental.client.render.TerrainMesh;
import mc.mental.net.MapHeightPayload;
import mc.mental.net.MapHeightRequestPayload;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_638;

import org.jetbrains.annotations.Nullable;

@Environment(EnvType.CLIENT)
public final class ClientHeightCache {
    /**
     * A map id is re-requested at most once per 2 s until a reply arrives.
     */
    private static final long REQUEST_COOLDOWN_MS = 2000L;
    /**
     * How long after the last new payload the progress bar stays visible.
     */
    private static final long ACTIVE_WINDOW_MS = 1500L;

    private ClientHeightCache() {
    }

    @Environment(EnvType.CLIENT)
    public static class Entry {
        private final short[] heights;
        private final BitSet surveyed;
        private final int dataVersion;
        private TerrainMesh mesh;
        private int meshFloor;
        private int meshCeiling;

        private Entry(MapHeightPayload payload) {
            this.heights = payload.heights();
            // One bit per grid cell, which is what progress() counts.
            this.surveyed = BitSet.valueOf(payload.surveyed());
            this.dataVersion = payload.dataVersion();
        }

        // Rebuilds the cached mesh only when the height range changes.
        public TerrainMesh mesh(float exaggeration) {
            class_638 level = class_310.method_1551().field_1687;
            int floor = MapReliefConstants.RELIEF_FLOOR_Y;
            // The ceiling is at least 606 but follows WorldHeight.highest when that is larger, so
            // a top of 700 raises it to 700. With no world loaded, the constant is used.
            int ceiling = level == null
                    ? MapReliefConstants.RELIEF_CEILING_Y
                    : Math.max(MapReliefConstants.RELIEF_CEILING_Y, WorldHeight.highest(level));
            if (mesh == null || floor != meshFloor || ceiling != meshCeiling) {
                mesh = TerrainMesh.build(heights, surveyed, exaggeration, floor, ceiling);
                meshFloor = floor;
                meshCeiling = ceiling;
            }
            return mesh;
        }

        public int dataVersion() {
            return dataVersion;
        }

        public float progress() {
            // Fraction of the 18496 cells surveyed; 9248 set bits gives 0.5.
            return surveyed.cardinality() / (float) MapReliefConstants.CELL_COUNT;
        }
    }

    private static final Map<Integer, Entry> ENTRIES = new HashMap<>();

    /**
     * Time of the last unanswered request per map id, used for the cooldown.
     */
    private static final Map<Integer, Long> LAST_REQUEST = new HashMap<>();

    /**
     * -1 means no map has been active since start or since the last clear.
     */
    private static int activeMap = -1;
    private static long activeAt;

    public static void accept(MapHeightPayload payload) {
        Entry existing = ENTRIES.get(payload.mapId());
        // A payload with the same data version is a repeat and keeps the old entry and its mesh.
        // Any other version replaces the entry and restarts the active window.
        if (existing == null || existing.dataVersion != payload.dataVersion()) {
            ENTRIES.put(payload.mapId(), new Entry(payload));
            activeMap = payload.mapId();
            activeAt = System.currentTimeMillis();
        }
        // Any reply, even a repeat, lifts the cooldown for that map.
        LAST_REQUEST.remove(payload.mapId());
    }

    @Nullable
    public static Entry getOrRequest(int mapId) {
        // Returns null while the data is pending, so callers skip drawing until a later call finds
        // the entry.
        Entry entry = ENTRIES.get(mapId);
        if (entry != null) {
            return entry;
        }
        request(mapId);
        return null;
    }

    private static void request(int mapId) {
        // Nothing is sent or timestamped when the request can't be sent, so a later call tries
        // again straight away.
        if (!ClientPlayNetworking.canSend(MapHeightRequestPayload.TYPE)) {
            return;
        }
        long now = System.currentTimeMillis();
        Long last = LAST_REQUEST.get(mapId);
        // A request at t=1000 ms blocks further requests for this map until t=3000.
        if (last != null && now - last < REQUEST_COOLDOWN_MS) {
            return;
        }
        LAST_REQUEST.put(mapId, now);
        ClientPlayNetworking.send(new MapHeightRequestPayload(mapId));
    }

    // Returns -1 when there is no recently updated, incomplete map to report.
    public static float activeProgress() {
        // An update older than 1.5 s no longer counts as active.
        if (activeMap < 0 || System.currentTimeMillis() - activeAt > ACTIVE_WINDOW_MS) {
            return -1f;
        }
        Entry entry = ENTRIES.get(activeMap);
        if (entry == null) {
            return -1f;
        }
        float progress = entry.progress();
        // A fully surveyed map hides the bar.
        return progress >= 1f ? -1f : progress;
    }

    public static int activeMapId() {
        return activeMap;
    }

    public static void clear() {
        ENTRIES.clear();
        LAST_REQUEST.clear();
        activeMap = -1;
    }
}

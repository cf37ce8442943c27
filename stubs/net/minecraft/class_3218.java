// Stand-in for Minecraft's ServerWorld (class_3218): its chunks (loaded or not), entities and players.
package net.minecraft;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.MinecraftServer;

/**
 * Holds chunks by packed chunk coordinates, creating one wherever a block is set; the entity list
 * yields the players, and maps and saved data come from the server.
 */
public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    private final Map<Long, class_2818> chunks = new HashMap<>();
    private final class_3215 chunkManager = new class_3215(this);

    public class_3218(MinecraftServer server, class_5321 dimension, class_2874 type, int bottom, int top) {
        super(dimension, type, bottom, top);
        this.server = server;
    }

    public MinecraftServer method_8503() {
        return server;
    }

    public class_3215 method_14178() {
        return chunkManager;
    }

    public class_22 method_17891(class_9209 id) {
        return server.maps.get(id);
    }

    public class_26 method_17983() {
        return server.savedData;
    }

    public List<class_3222> method_18456() {
        return entities.stream().filter(class_3222.class::isInstance).map(class_3222.class::cast).toList();
    }

    /** The chunk at these chunk coordinates whether loaded or not, or null where none was ever made. */
    public class_2818 chunkAt(int chunkX, int chunkZ) {
        return chunks.get(key(chunkX, chunkZ));
    }

    public void setBlockState(int x, int y, int z, class_2680 state) {
        chunks.computeIfAbsent(key(x >> 4, z >> 4), key -> new class_2818(this)).setBlockState(x & 15, y, z & 15, state);
    }

    private static long key(int chunkX, int chunkZ) {
        return ((long) chunkX << 32) ^ (chunkZ & 0xFFFFFFFFL);
    }

    public void addEntity(class_1297 entity) {
        entities.add(entity);
    }

    public void removeEntity(class_1297 entity) {
        entities.remove(entity);
    }

    /**
     * Unlike Minecraft's world tick, this one only advances the time and fires the
     * end-of-world-tick event; nothing else in the world updates.
     */
    public void tick() {
        time++;
        ServerTickEvents.END_WORLD_TICK.listeners().forEach(listener -> listener.onEndTick(this));
    }
}

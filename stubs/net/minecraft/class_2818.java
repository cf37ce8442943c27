// Stand-in for Minecraft's WorldChunk (class_2818): block states by column; its heightmaps are worked out from them.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

public class class_2818 {
    private final class_1937 world;
    private final Map<Integer, NavigableMap<Integer, class_2680>> columns = new HashMap<>();
    public boolean loaded = true;

    class_2818(class_1937 world) {
        this.world = world;
    }

    /** One above the highest block in this column that the heightmap type counts; the world's bottom if none. */
    public int method_12005(class_2902.class_2903 type, int localX, int localZ) {
        for (Map.Entry<Integer, class_2680> block : column(localX, localZ).descendingMap().entrySet()) {
            if (type.counts.test(block.getValue())) {
                return block.getKey() + 1;
            }
        }
        return world.method_31607();
    }

    public class_2680 method_8320(class_2338 pos) {
        return column(pos.x & 15, pos.z & 15).getOrDefault(pos.y, class_2680.AIR);
    }

    void setBlockState(int localX, int y, int localZ, class_2680 state) {
        if (state == class_2680.AIR) {
            column(localX, localZ).remove(y);
        } else {
            column(localX, localZ).put(y, state);
        }
    }

    private NavigableMap<Integer, class_2680> column(int localX, int localZ) {
        return columns.computeIfAbsent(localX * 16 + localZ, key -> new TreeMap<>());
    }
}

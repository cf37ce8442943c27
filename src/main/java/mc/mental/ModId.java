/*
 * Builds a class_2960 from the mod id and the given path.
 */
package mc.mental;

import net.minecraft.class_2960;

public final class ModId {
    private ModId() {
    }

    public static class_2960 of(String path) {
        return class_2960.method_60655(TopographicMaps.MOD_ID, path);
    }
}

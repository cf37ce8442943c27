/*
 * Thin static wrappers over three class_1937 calls; dimensionName turns the
 * method_27983().method_29177() result into a string.
 */
package mc.mental;

import net.minecraft.class_1937;

public final class WorldHeight {
    private WorldHeight() {
    }

    public static int lowest(class_1937 level) {
        return level.method_31607();
    }

    public static int highest(class_1937 level) {
        return level.method_31600();
    }

    public static String dimensionName(class_1937 level) {
        return level.method_27983().method_29177().toString();
    }
}

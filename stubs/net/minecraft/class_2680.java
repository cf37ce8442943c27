// Stand-in for Minecraft's BlockState (class_2680): a block's name, whether it is solid, and its fluid.
package net.minecraft;

public final class class_2680 {
    public static final class_2680 AIR = new class_2680("minecraft:air", false, class_3610.EMPTY);
    public static final class_2680 STONE = new class_2680("minecraft:stone", true, class_3610.EMPTY);
    public static final class_2680 WATER = new class_2680("minecraft:water", false, class_3610.WATER);
    public static final class_2680 LAVA = new class_2680("minecraft:lava", false, class_3610.LAVA);

    public final String name;
    private final boolean solid;
    private final class_3610 fluid;

    public class_2680(String name, boolean solid, class_3610 fluid) {
        this.name = name;
        this.solid = solid;
        this.fluid = fluid;
    }

    public class_3610 method_26227() {
        return fluid;
    }

    /** Whether it blocks movement. */
    public boolean method_51366() {
        return solid;
    }
}

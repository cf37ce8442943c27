// Stand-in for Minecraft's FluidState (class_3610): no fluid, water or lava, known by its tag.
package net.minecraft;

public final class class_3610 {
    public static final class_3610 EMPTY = new class_3610(null);
    public static final class_3610 WATER = new class_3610(new class_6862(class_2960.method_60655("minecraft", "water")));
    public static final class_3610 LAVA = new class_3610(class_3486.field_15518);

    private final class_6862 tag;

    private class_3610(class_6862 tag) {
        this.tag = tag;
    }

    public boolean method_15767(class_6862 tag) {
        return tag.equals(this.tag);
    }

    public boolean method_15769() {
        return tag == null;
    }
}

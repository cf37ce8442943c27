// Stand-in for Minecraft's MapState (class_22): a map's dimension, centre and scale.
package net.minecraft;

public class class_22 {
    public final class_5321 field_118;
    public final int field_116;
    public final int field_115;
    public final byte field_119;

    public class_22(class_5321 dimension, int centerX, int centerZ, byte scale) {
        this.field_118 = dimension;
        this.field_116 = centerX;
        this.field_115 = centerZ;
        this.field_119 = scale;
    }
}

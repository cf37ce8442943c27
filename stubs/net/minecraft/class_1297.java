// Stand-in for Minecraft's Entity (class_1297): a position, a box of its size, and a UUID.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    private final UUID uuid = UUID.randomUUID();
    /**
     * Position is final here, unlike Minecraft, where an entity moves and its box follows.
     */
    private final double x;
    private final double y;
    private final double z;
    private final double width;
    private final double height;

    protected class_1297(double x, double y, double z, double width, double height) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.width = width;
        this.height = height;
    }

    public class_238 method_5829() {
        return new class_238(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
    }

    public UUID method_5667() {
        return uuid;
    }

    public int method_31477() {
        return (int) Math.floor(x);
    }

    public int method_31479() {
        return (int) Math.floor(z);
    }
}

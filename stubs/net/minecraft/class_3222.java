// Stand-in for Minecraft's ServerPlayerEntity (class_3222): a player on the server, its world, inventory and connection.
package net.minecraft;

public class class_3222 extends class_1297 {
    private final class_3218 world;
    private final class_1661 inventory = new class_1661();
    public class_3244 connection;

    public class_3222(class_3218 world, double x, double y, double z) {
        super(x, y, z, 0.6, 1.8);
        this.world = world;
    }

    public class_1799 method_6047() {
        return inventory.method_5438(inventory.selectedSlot);
    }

    public class_1799 method_6079() {
        return inventory.method_5438(class_1661.OFF_HAND);
    }

    public class_3218 method_51469() {
        return world;
    }

    public class_1661 method_31548() {
        return inventory;
    }
}

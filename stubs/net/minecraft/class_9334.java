// Stand-in for Minecraft's DataComponentTypes (class_9334): the map id component.
package net.minecraft;

public final class class_9334 {
    public static final class_9331<class_9209> field_49646 = new class_9331<>();

    private class_9334() {
    }
}

// Stand-in for Minecraft's InputUtil (class_3675): the kinds of input a key binding can have.
package net.minecraft;

public final class class_3675 {
    private class_3675() {
    }

    public enum class_307 {
        /** A keyboard key. */
        field_1668
    }
}

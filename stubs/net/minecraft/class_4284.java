// Stand-in for Minecraft's DataFixTypes (class_4284); nothing is fixed here.
package net.minecraft;

public enum class_4284 {
    field_45082
}

// Stand-in for Minecraft's MapIdComponent (class_9209): a map's id.
package net.minecraft;

public record class_9209(int comp_2315) {
}

// Stand-in for Minecraft's CommandRegistryAccess (class_7157); this mod's commands take nothing from it.
package net.minecraft;

public interface class_7157 {
}

// Stand-in for Minecraft's DimensionType (class_2874): only whether it has a ceiling.
package net.minecraft;

public record class_2874(boolean comp_643) {
}

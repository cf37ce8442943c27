// Stand-in for Minecraft's TextRenderer (class_327); the draw context does the drawing here.
package net.minecraft;

public class class_327 {
}

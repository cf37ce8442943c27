// Stand-in for Minecraft's WorldSavePath (class_5218): a path inside the world's save folder.
package net.minecraft;

public record class_5218(String relative) {
    /** The world's root folder. */
    public static final class_5218 field_24188 = new class_5218(".");
}

// Stand-in for Minecraft's DrawContext (class_332): a scaled window that keeps a line for each thing drawn.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    private final int width;
    private final int height;
    public final List<String> drawn = new ArrayList<>();

    public class_332(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int method_51421() {
        return width;
    }

    public int method_51443() {
        return height;
    }

    /**
     * Nothing is painted: fills and text only become lines in drawn, unlike Minecraft's
     * DrawContext.
     */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        drawn.add(String.format("fill %d,%d to %d,%d colour %08X", x1, y1, x2, y2, color));
    }

    public void method_27534(class_327 font, class_2561 text, int centerX, int y, int color) {
        drawn.add(String.format("text \"%s\" centred at %d,%d colour %08X", text.getString(), centerX, y, color));
    }
}

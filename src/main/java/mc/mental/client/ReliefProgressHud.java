/*
 * Draws a thin progress bar with a centred percentage label above the status bars while relief is
 * on and a map's heights are still arriving. The progress value comes from
 * ClientHeightCache.activeProgress, whose negative result means there is nothing to show.
 */
package mc.mental.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public final class ReliefProgressHud {
    private static final int WIDTH = 182;
    private static final int HEIGHT = 3;
    private static final int STATUS_BARS_TOP = 49;
    private static final int GAP = 4;
    private static final int LABEL_GAP = 2;

    private static final int TRACK = 0xB0000000;
    private static final int FILL = 0xFF7ED957;
    private static final int LABEL = 0xFFFFFFFF;

    private ReliefProgressHud() {
    }

    public static void render(class_332 graphics) {
        class_310 client = class_310.method_1551();
        // Skips drawing when there is no player, when the field_1842 option is set, or when relief
        // is toggled off.
        if (client.field_1724 == null || client.field_1690.field_1842 || !ReliefToggle.isEnabled()) {
            return;
        }
        float progress = ClientHeightCache.activeProgress();
        if (progress < 0f) {
            return;
        }

        // Bar sits just above the vanilla status bars.
        int left = (graphics.method_51421() - WIDTH) / 2;
        // On a screen 240 pixels high, bottom = 240 - 49 - 4 = 187 and top = 184.
        int bottom = graphics.method_51443() - STATUS_BARS_TOP - GAP;
        int top = bottom - HEIGHT;

        graphics.method_25294(left, top, left + WIDTH, bottom, TRACK);
        // The fill width scales with progress, so 0.5 gives 91 of 182 pixels, drawn over the dark
        // track.
        graphics.method_25294(left, top, left + Math.round(WIDTH * progress), bottom, FILL);

        // The label gets the map id and a whole percentage; 0.456 becomes 46.
        class_2561 label = class_2561.method_43469(
                "topographic-maps.relief.building",
                ClientHeightCache.activeMapId(),
                Math.round(progress * 100));
        graphics.method_27534(
                client.field_1772,
                label,
                graphics.method_51421() / 2,
                top - 9 - LABEL_GAP, // 9 is the font line height
                LABEL);
    }
}

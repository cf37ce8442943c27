/*
 * Creates the relief toggle key binding under a translation key in the misc category.
 * TopographicMapsClient registers it and polls it each tick.
 */
package mc.mental.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_304;
import net.minecraft.class_3675;

@Environment(EnvType.CLIENT)
public final class ReliefKey {
    private ReliefKey() {
    }

    public static class_304 create() {
        return new class_304(
                "key.topographic-maps.toggle_relief",
                class_3675.class_307.field_1668,
                78, // GLFW key code for N
                "key.categories.misc"
        );
    }
}

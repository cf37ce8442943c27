/*
 * Holds the on/off state for relief drawing. Flipping it also shows a translated on or off message
 * when a player exists.
 */
package mc.mental.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public final class ReliefToggle {
    private ReliefToggle() {
    }

    /**
     * Starts on at each client launch; only toggle changes it.
     */
    private static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void toggle() {
        enabled = !enabled;
        class_310 client = class_310.method_1551();
        if (client.field_1724 != null) {
            client.field_1724.method_7353(
                    class_2561.method_43471(enabled
                            ? "topographic-maps.relief.on"
                            : "topographic-maps.relief.off"),
                    true);
        }
    }
}

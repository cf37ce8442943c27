/*
 * Hooks the relief progress bar into the HUD render event. Only the graphics context is passed on;
 * the timing argument is ignored.
 */
package mc.mental.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

@Environment(EnvType.CLIENT)
public final class ReliefHud {
    private ReliefHud() {
    }

    public static void register() {
        HudRenderCallback.EVENT.register((graphics, deltaTracker) -> ReliefProgressHud.render(graphics));
    }
}

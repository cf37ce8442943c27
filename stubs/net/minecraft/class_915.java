// Stand-in for Minecraft's ItemFrameEntityRenderer (class_915): draws a framed map, with the mixins woven in.
package net.minecraft;

import net.fabricmc.loader.api.FabricLoader;

public class class_915 {
    private static final String RENDER =
            "method_3994(Lnet/minecraft/class_10040;Lnet/minecraft/class_4587;Lnet/minecraft/class_4597;I)V";
    private static final String DRAW_MAP =
            "Lnet/minecraft/class_330;method_1773(Lnet/minecraft/class_10090;Lnet/minecraft/class_4587;Lnet/minecraft/class_4597;ZI)V";

    private final class_330 mapRenderer = new class_330();

    public void method_3994(class_10040 state, class_4587 matrices, class_4597 buffers, int light) {
        if (state.field_53443 == null) {
            return; // a frame showing anything else: items are not drawn here
        }
        // Minecraft draws the frame and moves the map onto it first; this does neither.
        mapRenderer.method_1773(state.field_53444, matrices, buffers, true, light);
        FabricLoader.getInstance().applyInjections(RENDER, DRAW_MAP, state, matrices, buffers, light);
    }
}

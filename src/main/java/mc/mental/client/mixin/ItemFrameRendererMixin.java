/*
 * Mixin into class_915 that hooks method_3994 just after its class_330.method_1773 call returns.
 * At that point it hands the render state's map data to MapReliefRenderer, together with the same
 * pose stack, buffer source and light value.
 */
package mc.mental.client.mixin;

import mc.mental.client.render.MapReliefRenderer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10040;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_915;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_915.class)
public class ItemFrameRendererMixin {
    // Draws the relief right after the framed map itself has been rendered.
    @Inject(
            method = "method_3994(Lnet/minecraft/class_10040;Lnet/minecraft/class_4587;Lnet/minecraft/class_4597;I)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_330;method_1773(Lnet/minecraft/class_10090;Lnet/minecraft/class_4587;Lnet/minecraft/class_4597;ZI)V", shift = At.Shift.AFTER)
    )
    private void topographicMaps$renderRelief(class_10040 state, class_4587 poseStack,
                                              class_4597 buffers, int light,
                                              CallbackInfo ci) {
        // Draws only when state.field_53443 is set. The two fields of field_53444 go to the
        // renderer as its next two arguments.
        if (state.field_53443 != null) {
            MapReliefRenderer.render(poseStack, buffers, state.field_53443, state.field_53444.field_53638,
                    state.field_53444.field_53639, light);
        }
    }
}

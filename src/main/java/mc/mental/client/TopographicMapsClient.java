/*
 * Client entry point that passes height payloads from the server into ClientHeightCache and clears
 * that cache on disconnect. It also registers the progress HUD and the toggle key, then polls the
 * key after every client tick.
 */
package mc.mental.client;

import mc.mental.net.MapHeightPayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_304;

@Environment(EnvType.CLIENT)
public class TopographicMapsClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        ClientPlayNetworking.registerGlobalReceiver(MapHeightPayload.TYPE,
                (payload, context) -> ClientHeightCache.accept(payload));

        // Clearing drops entries and pending request times, so the next connection starts with an
        // empty cache.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> ClientHeightCache.clear());

        ReliefHud.register();

        class_304 toggle = KeyBindingHelper.registerKeyBinding(ReliefKey.create());
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Loops while method_1436 returns true, flipping the toggle once for each true result.
            while (toggle.method_1436()) {
                ReliefToggle.toggle();
            }
        });
    }
}

// Stand-in for the Minecraft client (class_310): its world, player, options and connection, ticked by the host.
package net.minecraft;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public class_638 field_1687;
    public class_746 field_1724;
    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    public class_634 connection;

    public static class_310 method_1551() {
        return INSTANCE;
    }

    /** Joins the server through that player's connection, into a copy of the player's world. */
    public void connect(class_3244 server, class_3218 world) {
        connection = new class_634(server);
        server.client = connection;
        field_1687 = new class_638(world.method_27983(), world.method_8597(), world.method_31607(), world.method_31600());
        field_1724 = new class_746();
    }

    public void disconnect() {
        ClientPlayConnectionEvents.DISCONNECT.listeners().forEach(listener -> listener.onPlayDisconnect(connection, this));
        connection.server.client = null;
        connection = null;
        field_1687 = null;
        field_1724 = null;
    }

    /** One tick: the packets that arrived, then the client tick event. */
    public void tick() {
        if (connection != null) {
            for (class_8710 payload; (payload = connection.inbox.poll()) != null; ) {
                ClientPlayNetworking.receive(payload);
            }
        }
        ClientTickEvents.END_CLIENT_TICK.listeners().forEach(listener -> listener.onEndTick(this));
    }

    public void renderHud(class_332 context) {
        HudRenderCallback.EVENT.listeners().forEach(listener -> listener.onHudRender(context, new class_9779() { }));
    }
}

// Stand-in for Minecraft's ServerPlayNetworkHandler (class_3244): a player's connection, server side.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Queue;

public class class_3244 {
    public final class_3222 field_14140;
    /** Payloads from the client, handled on the next server tick. */
    public final Queue<class_8710> inbox = new ArrayDeque<>();
    /** The client on the other end, or null for a player with none. */
    public class_634 client;

    public class_3244(class_3222 player) {
        this.field_14140 = player;
    }
}

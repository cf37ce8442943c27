// Stand-in for Minecraft's ClientPlayNetworkHandler (class_634): the client's end of its connection.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Queue;

public class class_634 {
    /** Payloads from the server, handled on the next client tick. */
    public final Queue<class_8710> inbox = new ArrayDeque<>();
    public final class_3244 server;

    public class_634(class_3244 server) {
        this.server = server;
    }
}

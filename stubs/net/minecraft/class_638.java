// Stand-in for Minecraft's ClientWorld (class_638): the client's copy of the world it is in.
package net.minecraft;

public class class_638 extends class_1937 {
    public class_638(class_5321 dimension, class_2874 type, int bottom, int top) {
        super(dimension, type, bottom, top);
    }
}

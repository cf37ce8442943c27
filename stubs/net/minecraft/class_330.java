// Stand-in for Minecraft's MapRenderer (class_330): draws a map's picture and its decorations flat on the map plane.
package net.minecraft;

/**
 * Draws the picture as one 128-unit square just in front of the map plane, then each decoration as
 * an 8-unit square slightly nearer.
 */
public class class_330 {
    private static final float PICTURE_Z = -0.01f;
    private static final float DECORATION_Z = -0.02f;

    /** In a frame, only the decorations marked always-rendered are drawn. */
    public void method_1773(class_10090 state, class_4587 matrices, class_4597 buffers, boolean inFrame, int light) {
        class_4587.class_4665 pose = matrices.method_23760();
        square(buffers.getBuffer(class_1921.method_23028(state.field_53638)), pose, 64, 64, 64, PICTURE_Z, 0, 0, 1, 1, light);
        for (class_10090.class_10091 decoration : state.field_53639) {
            if (!inFrame || decoration.field_53644) {
                class_1058 sprite = decoration.field_53640;
                // Unlike Minecraft, decorations are drawn unrotated and without their names.
                square(buffers.getBuffer(class_1921.method_23028(sprite.method_45852())), pose,
                        decoration.field_53641 / 2.0f + 64, decoration.field_53642 / 2.0f + 64, 4, DECORATION_Z,
                        sprite.method_4594(), sprite.method_4593(), sprite.method_4577(), sprite.method_4575(), light);
            }
        }
    }

    private static void square(class_4588 consumer, class_4587.class_4665 pose, float x, float y, float half, float z,
                               float u0, float v0, float u1, float v1, int light) {
        consumer.method_56824(pose, x - half, y + half, z).method_39415(-1).method_22913(u0, v1).method_60803(light);
        consumer.method_56824(pose, x + half, y + half, z).method_39415(-1).method_22913(u1, v1).method_60803(light);
        consumer.method_56824(pose, x + half, y - half, z).method_39415(-1).method_22913(u1, v0).method_60803(light);
        consumer.method_56824(pose, x - half, y - half, z).method_39415(-1).method_22913(u0, v0).method_60803(light);
    }
}

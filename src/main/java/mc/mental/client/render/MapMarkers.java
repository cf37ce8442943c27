package mc.mental.client.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1058;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_7833;

/**
 * Placement and drawing of map marker icons.
 *
 * <p>{@link #position} moves the pose onto the map pixel an icon names and
 * turns it by the icon's rotation; {@link #quad} draws the icon quad itself.
 */
@Environment(EnvType.CLIENT)
public final class MapMarkers {
    private static final float SCALE = 4.0f;
    private static final float ANCHOR_X = -0.125f, ANCHOR_Y = 0.125f;
    private static final float ROTATION_STEPS = 16.0f;

    private MapMarkers() {
    }

    /**
     * A marker byte counts half map pixels from the map centre: -128 gives 0, 0 gives 64 and 127
     * gives 127.5.
     */
    public static float mapX(byte x) {
        return x / 2.0f + 64.0f;
    }

    public static float mapY(byte y) {
        return y / 2.0f + 64.0f;
    }

    /**
     * Set up {@code poses} so that the next quad lands on the map pixel
     * {@code (x, y)}. Pushes a pose that the caller has to pop.
     */
    public static void position(class_4587 poses, byte x, byte y, byte rotation, float z) {
        poses.method_22903();
        poses.method_46416(mapX(x), mapY(y), z);
        // Rotation counts sixteenths of a turn, so rotation 4 turns 90 degrees.
        poses.method_22907(class_7833.field_40718.rotationDegrees((rotation * 360.0f) / ROTATION_STEPS));
        poses.method_22905(SCALE, SCALE, SCALE * 0.75f);
        // This comes after the scale, so the anchor moves the icon half a map pixel on each axis
        // (0.125 × 4).
        poses.method_46416(ANCHOR_X, ANCHOR_Y, 0.0f);
    }

    /** Draw one icon quad, anchored to the local origin of {@code pose}. */
    public static void quad(class_4587.class_4665 pose, class_4588 consumer, class_1058 sprite, int light) {
        // Corners at ±1 with the scale of 4 give an icon 8 map pixels across; colour -1 sets all
        // four channels to 255.
        consumer.method_56824(pose, -1.0f, 1.0f, 0.0f).method_39415(-1).method_22913(sprite.method_4594(), sprite.method_4593()).method_60803(light);
        consumer.method_56824(pose, 1.0f, 1.0f, 0.0f).method_39415(-1).method_22913(sprite.method_4577(), sprite.method_4593()).method_60803(light);
        consumer.method_56824(pose, 1.0f, -1.0f, 0.0f).method_39415(-1).method_22913(sprite.method_4577(), sprite.method_4575()).method_60803(light);
        consumer.method_56824(pose, -1.0f, -1.0f, 0.0f).method_39415(-1).method_22913(sprite.method_4594(), sprite.method_4575()).method_60803(light);
    }
}

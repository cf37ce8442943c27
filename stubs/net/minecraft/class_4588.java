// Stand-in for Minecraft's VertexConsumer (class_4588): takes vertices one attribute at a time.
package net.minecraft;

import org.joml.Vector3f;

public interface class_4588 {
    class_4588 vertex(float x, float y, float z);

    class_4588 method_39415(int argb);

    class_4588 method_22913(float u, float v);

    class_4588 method_22922(int overlay);

    class_4588 method_60803(int light);

    class_4588 normal(float x, float y, float z);

    /** Starts a vertex at the position transformed by the entry. */
    default class_4588 method_56824(class_4587.class_4665 entry, float x, float y, float z) {
        Vector3f at = entry.position.transformPosition(x, y, z, new Vector3f());
        return vertex(at.x, at.y, at.z);
    }

    default class_4588 method_60831(class_4587.class_4665 entry, float x, float y, float z) {
        Vector3f towards = entry.normal.transform(x, y, z, new Vector3f()).normalize();
        return normal(towards.x, towards.y, towards.z);
    }
}

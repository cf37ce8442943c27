// Stand-in for Minecraft's VertexConsumerProvider (class_4597), and a provider that keeps what is drawn.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps vertices in memory per render layer rather than buffering them for drawing as Minecraft's
 * providers do; quads assumes four vertices per quad.
 */
public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);

    /** A vertex as drawn: its position, texture and colour. */
    final class Vertex {
        public float x;
        public float y;
        public float z;
        public float u;
        public float v;
        public int colour;
    }

    /** Keeps the vertices drawn, per render layer. */
    final class Recorder implements class_4597 {
        public final Map<class_1921, List<Vertex>> vertices = new LinkedHashMap<>();

        @Override
        public class_4588 getBuffer(class_1921 layer) {
            List<Vertex> drawn = vertices.computeIfAbsent(layer, key -> new ArrayList<>());
            return new class_4588() {
                private Vertex last;

                @Override
                public class_4588 vertex(float x, float y, float z) {
                    last = new Vertex();
                    last.x = x;
                    last.y = y;
                    last.z = z;
                    drawn.add(last);
                    return this;
                }

                @Override
                public class_4588 method_39415(int argb) {
                    last.colour = argb;
                    return this;
                }

                @Override
                public class_4588 method_22913(float u, float v) {
                    last.u = u;
                    last.v = v;
                    return this;
                }

                // Overlay, light and normal are dropped here, unlike Minecraft, which writes them
                // into the vertex.
                @Override
                public class_4588 method_22922(int overlay) {
                    return this;
                }

                @Override
                public class_4588 method_60803(int light) {
                    return this;
                }

                @Override
                public class_4588 normal(float x, float y, float z) {
                    return this;
                }
            };
        }

        public int quads(class_1921 layer) {
            return vertices.getOrDefault(layer, List.of()).size() / 4;
        }
    }
}

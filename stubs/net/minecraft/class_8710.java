// Stand-in for Minecraft's CustomPayload (class_8710): a payload with an id, and codecs for one.
package net.minecraft;

import java.util.function.BiConsumer;
import java.util.function.Function;

public interface class_8710 {
    class_9154<? extends class_8710> method_56479();

    static <T extends class_8710> class_9139<class_2540, T> method_56484(BiConsumer<T, class_2540> encoder,
                                                                       Function<class_2540, T> decoder) {
        return new class_9139<>() {
            @Override
            public T decode(class_2540 buf) {
                return decoder.apply(buf);
            }

            @Override
            public void encode(class_2540 buf, T value) {
                encoder.accept(value, buf);
            }
        };
    }

    /** A payload's id. */
    record class_9154<T extends class_8710>(class_2960 id) {
    }
}

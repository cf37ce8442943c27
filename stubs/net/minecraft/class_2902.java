// Stand-in for Minecraft's Heightmap (class_2902): the heightmap types and which blocks each counts.
package net.minecraft;

import java.util.function.Predicate;

public class class_2902 {
    public enum class_2903 {
        /** Motion blocking: a solid block or any fluid. */
        field_13203(state -> state.method_51366() || !state.method_26227().method_15769()),
        /** Ocean floor: solid blocks only. */
        field_13200(class_2680::method_51366);

        final Predicate<class_2680> counts;

        class_2903(Predicate<class_2680> counts) {
            this.counts = counts;
        }
    }
}

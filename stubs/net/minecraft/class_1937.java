// Stand-in for Minecraft's World (class_1937): its height range, dimension, time and entities.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public abstract class class_1937 {
    public static final class_5321 OVERWORLD = new class_5321(class_2960.method_60655("minecraft", "overworld"));
    public static final class_5321 NETHER = new class_5321(class_2960.method_60655("minecraft", "the_nether"));

    private final class_5321 dimension;
    private final class_2874 type;
    private final int bottom;
    private final int top;
    protected long time;
    protected final List<class_1297> entities = new ArrayList<>();

    protected class_1937(class_5321 dimension, class_2874 type, int bottom, int top) {
        this.dimension = dimension;
        this.type = type;
        this.bottom = bottom;
        this.top = top;
    }

    public int method_31607() {
        return bottom;
    }

    /** The highest block y, inclusive. */
    public int method_31600() {
        return top;
    }

    public class_5321 method_27983() {
        return dimension;
    }

    public long method_8510() {
        return time;
    }

    public class_2874 method_8597() {
        return type;
    }

    public <T extends class_1297> List<T> method_8390(Class<T> kind, class_238 box, Predicate<? super T> test) {
        List<T> found = new ArrayList<>();
        for (class_1297 entity : entities) {
            if (kind.isInstance(entity) && entity.method_5829().intersects(box) && test.test(kind.cast(entity))) {
                found.add(kind.cast(entity));
            }
        }
        return found;
    }
}

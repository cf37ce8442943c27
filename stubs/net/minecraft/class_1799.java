// Stand-in for Minecraft's ItemStack (class_1799): only its components.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_1799 {
    private final Map<class_9331<?>, Object> components = new HashMap<>();

    public class_1799() {
    }

    public <T> class_1799(class_9331<T> type, T value) {
        components.put(type, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_58694(class_9331<? extends T> type) {
        return (T) components.get(type);
    }

    public boolean method_57826(class_9331<?> type) {
        return components.containsKey(type);
    }
}

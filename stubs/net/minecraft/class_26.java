// Stand-in for Minecraft's PersistentStateManager (class_26): saved data kept in <world>/data/<id>.dat through its codec.
package net.minecraft;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class class_26 {
    private record Loaded(class_10741<?> type, class_18 data) {
    }

    private final Path folder;
    private final Map<String, Loaded> loaded = new HashMap<>();

    public class_26(Path folder) {
        this.folder = folder;
    }

    /** The saved data of this type, read from its file or newly made. */
    public <T extends class_18> T method_17924(class_10741<T> type) {
        T data = method_20786(type);
        if (data == null) {
            data = type.constructor().get();
            loaded.put(type.id(), new Loaded(type, data));
        }
        return data;
    }

    /** The saved data of this type, or null when it is neither loaded nor on disk. */
    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_20786(class_10741<T> type) {
        Loaded known = loaded.get(type.id());
        if (known != null) {
            return (T) known.data();
        }
        Path file = folder.resolve(type.id() + ".dat");
        if (!Files.exists(file)) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new GZIPInputStream(Files.newInputStream(file)))) {
            T data = type.codec().decode(in);
            loaded.put(type.id(), new Loaded(type, data));
            return data;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Writes every dirty saved data to its file. */
    public void save() {
        loaded.values().stream().filter(entry -> entry.data().dirty).forEach(this::write);
    }

    @SuppressWarnings("unchecked")
    private <T extends class_18> void write(Loaded entry) {
        class_10741<T> type = (class_10741<T>) entry.type();
        try {
            Files.createDirectories(folder);
            try (DataOutputStream out = new DataOutputStream(
                    new GZIPOutputStream(Files.newOutputStream(folder.resolve(type.id() + ".dat"))))) {
                type.codec().encode((T) entry.data(), out);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        entry.data().dirty = false;
    }
}

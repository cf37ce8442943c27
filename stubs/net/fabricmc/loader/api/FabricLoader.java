// Stand-in for Fabric Loader: reads each fabric.mod.json on the classpath, runs the mods' main and client
// entrypoints, and weaves in their mixins' @Inject handlers where the stand-in game calls for them.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.class_2561;

import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private final Set<String> mods = new HashSet<>();
    private final List<Class<?>> mixins = new ArrayList<>();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public boolean isModLoaded(String id) {
        return mods.contains(id);
    }

    /** Loads every mod on the classpath; {@code present} names other mods the run has, such as distanthorizons. */
    public void launch(String... present) {
        mods.addAll(List.of(present));
        List<JsonObject> found = new ArrayList<>();
        try {
            for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (InputStream in = url.openStream()) {
                    found.add(read(in));
                }
            }
            for (JsonObject mod : found) {
                mods.add(mod.get("id").getAsString());
                class_2561.loadLanguage(mod.get("id").getAsString());
                // A mod without a mixins array fails here, though Fabric treats the key as
                // optional, and mixin entries given as objects rather than plain names are not
                // read.
                for (JsonElement config : mod.getAsJsonArray("mixins")) {
                    addMixins(config.getAsString());
                }
            }
            for (JsonObject mod : found) {
                for (Object entrypoint : entrypoints(mod, "main")) {
                    ((ModInitializer) entrypoint).onInitialize();
                }
            }
            for (JsonObject mod : found) {
                for (Object entrypoint : entrypoints(mod, "client")) {
                    ((ClientModInitializer) entrypoint).onInitializeClient();
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static JsonObject read(InputStream in) {
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private void addMixins(String configName) throws IOException {
        try (InputStream in = FabricLoader.class.getClassLoader().getResourceAsStream(configName)) {
            JsonObject config = read(in);
            // Client mixins are loaded together with common ones and a server list is ignored,
            // where Mixin applies each list only on its own side.
            for (String side : List.of("mixins", "client")) {
                if (config.has(side)) {
                    for (JsonElement name : config.getAsJsonArray(side)) {
                        mixins.add(load(config.get("package").getAsString() + "." + name.getAsString()));
                    }
                }
            }
        }
    }

    private static List<Object> entrypoints(JsonObject mod, String side) {
        List<Object> made = new ArrayList<>();
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        if (entrypoints != null && entrypoints.has(side)) {
            for (JsonElement name : entrypoints.getAsJsonArray(side)) {
                made.add(create(load(name.getAsString())));
            }
        }
        return made;
    }

    private static Class<?> load(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("fabric.mod.json names a missing class", e);
        }
    }

    private static Object create(Class<?> type) {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + type.getName(), e);
        }
    }

    /**
     * What the mixins woven into {@code method} do at the call {@code at}: each @Inject handler that names both
     * is called with the method's arguments and a CallbackInfo, as Mixin would have it call them.
     */
    public void applyInjections(String method, String at, Object... arguments) {
        Object[] withInfo = Arrays.copyOf(arguments, arguments.length + 1);
        for (Class<?> mixin : mixins) {
            for (Method handler : mixin.getDeclaredMethods()) {
                Inject inject = handler.getAnnotation(Inject.class);
                if (inject == null || !Arrays.asList(inject.method()).contains(method)
                        || Arrays.stream(inject.at()).noneMatch(point -> point.target().equals(at))) {
                    continue;
                }
                withInfo[arguments.length] = new CallbackInfo(handler.getName(), inject.cancellable());
                handler.setAccessible(true);
                try {
                    // Each call gets a new instance of the mixin class, whereas Mixin merges
                    // handlers into the target class so that they run on the target object itself.
                    handler.invoke(create(mixin), withInfo);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException failure ? failure : new IllegalStateException(e.getCause());
                }
            }
        }
    }
}

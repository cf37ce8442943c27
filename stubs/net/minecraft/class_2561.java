// Stand-in for Minecraft's Text (class_2561): literal or translated through the loaded language files.
package net.minecraft;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

@FunctionalInterface
public interface class_2561 {
    Map<String, String> LANGUAGE = new HashMap<>();

    String getString();

    static class_2561 method_43470(String text) {
        return () -> text;
    }

    static class_2561 method_43471(String key) {
        return () -> LANGUAGE.getOrDefault(key, key);
    }

    static class_2561 method_43469(String key, Object... args) {
        // Formats with String.format, unlike Minecraft, which itself substitutes only %s and %n$s
        // placeholders.
        return () -> LANGUAGE.containsKey(key) ? String.format(LANGUAGE.get(key), args) : key;
    }

    /** Adds a namespace's assets/<namespace>/lang/en_us.json, if it has one, to the language. */
    static void loadLanguage(String namespace) {
        try (InputStream in = class_2561.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json")) {
            if (in != null) {
                JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                        .entrySet().forEach(entry -> LANGUAGE.put(entry.getKey(), entry.getValue().getAsString()));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

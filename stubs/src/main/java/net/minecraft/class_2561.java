// Stand-in for the game's Text (intermediary class_2561): literal or translatable text. Translations
// come from assets/<mod id>/lang/en_us.json on the class path; a missing key shows the key itself.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

/**
 * A plain class, whereas the game's Text is an interface whose mutable texts carry a style and
 * sibling texts.
 */
public class class_2561 {
    private static Map<String, String> language;

    private final String literal;
    private final String key;
    private final Object[] args;

    private class_2561(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    /** literal */
    public static class_2561 method_43470(String text) {
        return new class_2561(text, null, null);
    }

    /** translatable(key, args) */
    public static class_2561 method_43469(String key, Object... args) {
        return new class_2561(null, key, args);
    }

    /** empty */
    public static class_2561 method_43473() {
        return method_43470("");
    }

    /** formatted: the stand-in draws no colours, so the text stays as it is. */
    public class_2561 method_27692(class_124 formatting) {
        return this;
    }

    public String getString() {
        if (literal != null) return literal;
        String pattern = language().getOrDefault(key, key);
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            shown[i] = args[i] instanceof class_2561 text ? text.getString() : args[i];
        }
        return String.format(pattern, shown);
    }

    @Override
    public String toString() {
        return getString();
    }

    private static synchronized Map<String, String> language() {
        // Loaded once and never reloaded, unlike the game, which rebuilds its language map on each
        // resource reload.
        if (language != null) return language;
        language = new HashMap<>();
        for (JsonObject mod : FabricLoader.getInstance().getModMetadata()) {
            String path = "assets/" + mod.get("id").getAsString() + "/lang/en_us.json";
            try (InputStream in = ClassLoader.getSystemResourceAsStream(path)) {
                if (in == null) continue;
                JsonObject lang = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : lang.entrySet()) {
                    language.put(e.getKey(), e.getValue().getAsString());
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return language;
    }
}

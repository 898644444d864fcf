// Stand-in for Minecraft's text, not the game: resolves translation keys from the language file
// assets/<namespace>/lang/en_us.json on the class path, the namespace being the key's second part.
package net.minecraft;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class class_2561 {
    private static final Map<String, JsonObject> LANGUAGES = new ConcurrentHashMap<>();

    private final String text;
    private final boolean translatable;
    private final Object[] args;

    private class_2561(String text, boolean translatable, Object[] args) {
        this.text = text;
        this.translatable = translatable;
        this.args = args;
    }

    public static class_2561 method_43471(String key) {
        return new class_2561(key, true, new Object[0]);
    }

    public static class_2561 method_43469(String key, Object... args) {
        return new class_2561(key, true, args);
    }

    public static class_2561 method_43470(String literal) {
        return new class_2561(literal, false, new Object[0]);
    }

    /** The text with its translation resolved and its %s filled in; the key itself where none is found. */
    public String getString() {
        if (!translatable) {
            return text;
        }
        String[] parts = text.split("\\.");
        JsonObject language = LANGUAGES.computeIfAbsent(parts.length > 1 ? parts[1] : "", class_2561::loadLanguage);
        return language.has(text) ? String.format(language.get(text).getAsString(), args) : text;
    }

    private static JsonObject loadLanguage(String namespace) {
        try (InputStream in = class_2561.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json")) {
            return in == null ? new JsonObject()
                    : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            return new JsonObject();
        }
    }
}

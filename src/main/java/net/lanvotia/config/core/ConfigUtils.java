package net.lanvotia.config.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Reads values from the config by dotted paths such as "fov.step".
 */
public class ConfigUtils {
    
    private ConfigUtils() {
        // Utility class should not be instantiated
    }
    
    /**
     * Follows the dotted path; null where a part is missing or the end is not a plain value.
     */
    private static JsonPrimitive getPrimitive(JsonObject config, String path) {
        JsonElement current = config;
        for (String part : path.split("\\.")) {
            if (current == null || !current.isJsonObject()) {
                return null;
            }
            current = current.getAsJsonObject().get(part);
        }
        return current != null && current.isJsonPrimitive() ? current.getAsJsonPrimitive() : null;
    }
    
    public static boolean getBooleanValue(JsonObject config, String path, boolean defaultValue) {
        JsonPrimitive value = getPrimitive(config, path);
        return value != null && value.isBoolean() ? value.getAsBoolean() : defaultValue;
    }
    
    public static int getIntValue(JsonObject config, String path, int defaultValue) {
        JsonPrimitive value = getPrimitive(config, path);
        return value != null && value.isNumber() ? value.getAsInt() : defaultValue;
    }
    
    public static double getDoubleValue(JsonObject config, String path, double defaultValue) {
        JsonPrimitive value = getPrimitive(config, path);
        return value != null && value.isNumber() ? value.getAsDouble() : defaultValue;
    }
    
    public static String getStringValue(JsonObject config, String path, String defaultValue) {
        JsonPrimitive value = getPrimitive(config, path);
        return value != null && value.isString() ? value.getAsString() : defaultValue;
    }
    
    /**
     * Bounds value to min..max.
     */
    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }
}

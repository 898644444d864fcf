package net.lanvotia.config.core;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import net.lanvotia.config.ModConfig;

/**
 * Validates and upgrades config file structure by merging with template.
 */
public class ConfigValidator {
    
    private ConfigValidator() {
        // Utility class should not be instantiated
    }
    
    /**
     * Validates and upgrades config file structure by merging with template.
     * Adds missing keys from template and removes obsolete keys not in template.
     */
    public static void validateAndUpgradeConfig(JsonObject currentConfig) {
        try {
            // The template is re-read from resources on every validation, which means on every
            // loadConfig call.
            JsonObject templateConfig = loadTemplateConfig();
            if (templateConfig == null) {
                System.err.println("[QuickSettingKeyMod] Cannot load template for validation");
                return;
            }
            
            // Both passes always run, because |= evaluates its right side even after an earlier
            // pass has already reported a change.
            boolean configChanged = false;
            
            // First pass: Add missing keys from template
            configChanged |= mergeConfigRecursively(currentConfig, templateConfig);
            
            // Second pass: Remove obsolete keys not in template
            configChanged |= removeObsoleteKeys(currentConfig, templateConfig);
            
            // Save updated config if changes were made
            if (configChanged) {
                // This rewrites the file during a load. saveConfigToFile logs and swallows write
                // errors, so the update message still prints and the in-memory object stays
                // upgraded.
                ConfigLoader.saveConfigToFile(currentConfig);
                System.out.println("[QuickSettingKeyMod] Config file updated with new structure");
            }
            
            if (ModConfig.DEBUG_MODE && configChanged) {
                System.out.println("[QuickSettingKeyMod] Config validation completed with changes");
            }
            
        } catch (Exception e) {
            // A failure here can leave currentConfig partly merged, and the caller still uses it.
            System.err.println("[QuickSettingKeyMod] Error during config validation: " + e.getMessage());
        }
    }
    
    /**
     * Loads the template config from resources
     */
    private static JsonObject loadTemplateConfig() {
        try {
            InputStream inputStream = ModConfig.class.getResourceAsStream("/quicksettingkey.json");
            if (inputStream == null) {
                return null;
            }
            
            InputStreamReader reader = new InputStreamReader(inputStream);
            JsonObject template = JsonParser.parseReader(reader).getAsJsonObject();
            reader.close();
            inputStream.close();
            
            return template;
        } catch (Exception e) {
            System.err.println("[QuickSettingKeyMod] Error loading template for validation: " + e.getMessage());
            return null;
        }
    }
    
    /**
     * Recursively merges missing keys from template into current config
     */
    private static boolean mergeConfigRecursively(JsonObject current, JsonObject template) {
        boolean changed = false;
        
        // Only absent keys are added. Existing values are kept even when their type differs from
        // the template, and arrays count as leaf values. Example: template {"a":{"x":1,"y":2}} and
        // current {"a":{"x":5}} give {"a":{"x":5,"y":2}}.
        for (String key : template.keySet()) {
            if (!current.has(key)) {
                // Key missing in current config, add it from template
                current.add(key, template.get(key).deepCopy());
                changed = true;
                if (ModConfig.DEBUG_MODE) {
                    System.out.println("[QuickSettingKeyMod] Added missing key: " + key);
                }
            } else if (template.get(key).isJsonObject() && current.get(key).isJsonObject()) {
                // Both are objects, recursively merge
                JsonObject templateChild = template.getAsJsonObject(key);
                JsonObject currentChild = current.getAsJsonObject(key);
                changed |= mergeConfigRecursively(currentChild, templateChild);
            }
        }
        
        return changed;
    }
    
    /**
     * Recursively removes obsolete keys not in template
     */
    private static boolean removeObsoleteKeys(JsonObject current, JsonObject template) {
        boolean changed = false;
        // Keys are collected first and removed after the loop, because removing from the map while
        // iterating its keySet would break the iteration.
        List<String> keysToRemove = new ArrayList<>();
        
        for (String key : current.keySet()) {
            if (!template.has(key)) {
                // Key not in template, mark for removal
                keysToRemove.add(key);
            } else if (template.get(key).isJsonObject() && current.get(key).isJsonObject()) {
                // Both are objects, recursively check for obsolete keys
                // Recursion happens only when both sides are objects, so a key whose type differs
                // from the template is kept as it is. Example: current {"a":{"x":5,"old":1},"z":0}
                // against template {"a":{"x":1}} gives {"a":{"x":5}}.
                JsonObject templateChild = template.getAsJsonObject(key);
                JsonObject currentChild = current.getAsJsonObject(key);
                changed |= removeObsoleteKeys(currentChild, templateChild);
            }
        }
        
        // Remove marked keys
        for (String key : keysToRemove) {
            current.remove(key);
            changed = true;
            if (ModConfig.DEBUG_MODE) {
                System.out.println("[QuickSettingKeyMod] Removed obsolete key: " + key);
            }
        }
        
        return changed;
    }
}

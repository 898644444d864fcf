/*
 * Reads the JSON settings file named by ModConfig.CONFIG_FILE, first creating it from the bundled
 * quicksettingkey.json resource when it is absent. The parsed object goes through ConfigMigration
 * and then ConfigValidator, and either may change it in place. The validator can also write it
 * back through saveConfigToFile. If reading, parsing or those passes throw, the bundled resource
 * is parsed directly instead. If that also fails, an empty object is returned, so loadConfig
 * always yields a non-null object.
 */
package net.lanvotia.config.core;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;

import net.lanvotia.config.ModConfig;

/**
 * Handles loading and creating configuration files with template fallbacks.
 */
public class ConfigLoader {
    
    /**
     * Private so the class is used only through its static methods.
     */
    private ConfigLoader() {
        // Utility class should not be instantiated
    }
    
    /**
     * Loads configuration from file or creates it from template if not found
     */
    public static JsonObject loadConfig() {
        // If the copy below fails, the file is still missing, FileReader throws, and the catch
        // falls back to the template.
        if (!ModConfig.CONFIG_FILE.exists()) {
            copyTemplateToConfigFolder();
        }
        
        try (FileReader reader = new FileReader(ModConfig.CONFIG_FILE)) {
            // getAsJsonObject throws when the top-level value is not an object, for example an
            // array. The broad catch then handles it like a parse error.
            JsonObject loadedConfig = JsonParser.parseReader(reader).getAsJsonObject();
            
            // Check and migrate config version if needed
            ConfigMigration.checkAndMigrateConfigVersion(loadedConfig);
            
            // Validate and upgrade config structure
            ConfigValidator.validateAndUpgradeConfig(loadedConfig);
            
            if (ModConfig.DEBUG_MODE) {
                System.out.println("[QuickSettingKeyMod] Config loaded and validated successfully");
            }
            
            // The returned object is the same instance that migration and validation changed in
            // place.
            return loadedConfig;
        } catch (Exception e) {
            System.err.println("[QuickSettingKeyMod] Error loading config: " + e.getMessage());
            // The fallback object is neither validated nor written to disk, so the broken file
            // stays as it was.
            return loadConfigFromTemplate();
        }
    }
    
    /**
     * Loads configuration from template resource
     */
    public static JsonObject loadConfigFromTemplate() {
        try {
            // This is the same resource that copyTemplateToConfigFolder copies and ConfigValidator
            // merges against.
            InputStream inputStream = ModConfig.class.getResourceAsStream("/quicksettingkey.json");
            if (inputStream == null) {
                System.err.println("[QuickSettingKeyMod] Template not found, using empty config");
                return new JsonObject();
            }
            
            InputStreamReader reader = new InputStreamReader(inputStream);
            JsonObject templateConfig = JsonParser.parseReader(reader).getAsJsonObject();
            reader.close();
            inputStream.close();
            
            System.out.println("[QuickSettingKeyMod] Loaded config from template");
            return templateConfig;
        } catch (Exception e) {
            System.err.println("[QuickSettingKeyMod] Error loading template: " + e.getMessage());
            return new JsonObject();
        }
    }
    
    /**
     * Copies template file to config folder if config doesn't exist
     */
    public static void copyTemplateToConfigFolder() {
        try {
            // Ensure config directory exists
            if (!ModConfig.CONFIG_DIR.toFile().exists()) {
                // When mkdirs fails, nothing is copied, and loadConfig then reaches the template
                // fallback because the file does not exist.
                boolean created = ModConfig.CONFIG_DIR.toFile().mkdirs();
                if (!created) {
                    System.err.println("[QuickSettingKeyMod] Failed to create config directory: " + ModConfig.CONFIG_DIR);
                    return;
                }
            }
            
            try (InputStream inputStream = ModConfig.class.getResourceAsStream("/quicksettingkey.json")) {
                // A missing resource writes nothing and logs nothing here.
                if (inputStream != null) {
                    // Files.copy without options refuses an existing target. That case ends in the
                    // outer catch and only logs.
                    Files.copy(inputStream, ModConfig.CONFIG_FILE.toPath());
                    if (ModConfig.DEBUG_MODE) {
                        System.out.println("[QuickSettingKeyMod] Created config from template");
                    }
                }
            }
        } catch (Exception e) {
            System.err.println("[QuickSettingKeyMod] Error copying template: " + e.getMessage());
        }
    }
    
    /**
     * Saves the given JsonObject to the config file
     */
    public static void saveConfigToFile(JsonObject configData) {
        try {
            // Ensure config directory exists
            if (!ModConfig.CONFIG_DIR.toFile().exists()) {
                // When the directory cannot be created, the save is dropped and the caller is not
                // told.
                boolean created = ModConfig.CONFIG_DIR.toFile().mkdirs();
                if (!created) {
                    System.err.println("[QuickSettingKeyMod] Failed to create config directory: " + ModConfig.CONFIG_DIR);
                    return;
                }
            }
            
            // FileWriter truncates the file, so the whole object replaces the previous contents.
            try (FileWriter writer = new FileWriter(ModConfig.CONFIG_FILE)) {
                ModConfig.GSON.toJson(configData, writer);
            }
        } catch (IOException e) {
            // Only IOException is handled here, so other exceptions from serialisation reach the
            // caller.
            System.err.println("[QuickSettingKeyMod] Error saving config file: " + e.getMessage());
        }
    }
}

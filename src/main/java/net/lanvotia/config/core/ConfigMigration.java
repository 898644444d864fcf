package net.lanvotia.config.core;

import com.google.gson.JsonObject;

import net.lanvotia.config.ModConfig;

/**
 * Handles config version migration and compatibility between different mod versions.
 */
public class ConfigMigration {
    
    private ConfigMigration() {
        // Utility class should not be instantiated
    }
    
    /**
     * Checks config version and handles migration if needed
     */
    public static void checkAndMigrateConfigVersion(JsonObject configData) {
        // Check if we have the mod_info section with config_version
        String currentVersion = ConfigUtils.getStringValue(configData, "mod_info.config_version", "");
        
        // If version doesn't match, update the stored version
        if (!ModConfig.CONFIG_VERSION.equals(currentVersion)) {
            // A missing version arrives as the default "" passed above, so a config without
            // mod_info takes this path on every load.
            if (ModConfig.DEBUG_MODE) {
                System.out.println("[QuickSettingKeyMod] Config version mismatch. Current: " + currentVersion + 
                                 ", Expected: " + ModConfig.CONFIG_VERSION);
            }
            
            // Update the version in the config
            if (configData.has("mod_info")) {
                // The stamp is written only when mod_info exists, and only in memory. It reaches
                // disk only if a later save writes this same object.
                configData.getAsJsonObject("mod_info").addProperty("config_version", ModConfig.CONFIG_VERSION);
            }
            
            // Perform migration if needed
            migrateConfigIfNeeded(configData, currentVersion);
        }
    }
    
    /**
     * Performs config migration based on version differences
     */
    private static void migrateConfigIfNeeded(JsonObject configData, String fromVersion) {
        // Handle specific version migrations
        switch (fromVersion) {
            // fromVersion is the value read before the stamp was overwritten, so the switch sees
            // the old version.
            case "1.0.5":
                // Migrate from 1.0.5 to 1.0.6a
                migrateTo106a(configData);
                break;
            case "":
                // Empty version means legacy config
                if (ModConfig.DEBUG_MODE) {
                    System.out.println("[QuickSettingKeyMod] Migrating from legacy config (no version specified).");
                }
                break;
            default:
                // For unknown versions, log migration
                if (!fromVersion.equals(ModConfig.CONFIG_VERSION)) {
                    // Unlike the other branches, this message prints even with DEBUG_MODE off.
                    System.out.println("[QuickSettingKeyMod] Config version " + fromVersion + " -> " + ModConfig.CONFIG_VERSION);
                }
                break;
        }
    }
    
    /**
     * Migrates config from 1.0.5 to 1.0.6a
     */
    private static void migrateTo106a(JsonObject configData) {
        // Currently only logs the migration
        if (ModConfig.DEBUG_MODE) {
            // configData is left unchanged.
            System.out.println("[QuickSettingKeyMod] Migrating config to version 1.0.6a");
        }
    }
}

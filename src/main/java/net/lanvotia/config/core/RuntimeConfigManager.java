/*
 * Keeps an in-memory copy of nine settings: FOV, brightness, render and simulation distance, four
 * saved volumes and the subtitle flag. The copy is filled once from the config object given to the
 * constructor. Each getter returns that copy without touching disk. Each setter changes the copy
 * and then saves at once. A save reloads the file through ConfigLoader.loadConfig, overwrites only
 * the matching keys inside sections that already exist, and writes the whole object back with
 * ConfigLoader.saveConfigToFile. Keys this class does not manage survive a save as they stand in
 * the file, after that load's migration and validation.
 */
package net.lanvotia.config.core;

import com.google.gson.JsonObject;

import net.lanvotia.config.ModConfig;

/**
 * Main configuration manager for runtime configuration.
 * Handles loading, saving, and managing runtime configuration values.
 */
public class RuntimeConfigManager {
    
    /**
     * Only the constructor's load reads this object. Saves work on a freshly loaded copy of the
     * file and never update it.
     */
    private final JsonObject configData;
    /**
     * Holds the values the getters return and the setters change. This is the only state the save
     * path writes out.
     */
    private final RuntimeData runtimeData;
    
    /**
     * Nested class to hold runtime data
     */
    private static class RuntimeData {
        // Runtime values mirrored from the config
        int currentFOV;
        double currentBrightness;
        int currentRenderDistance;
        int currentSimulationDistance;
        /**
         * The volume fields start at -1.0 rather than a real volume. The value stays until the
         * config or a setter provides one.
         */
        double hostileMobOriginalVolume;
        double friendlyMobOriginalVolume;
        double musicOriginalVolume;
        double jukeboxOriginalVolume;
        boolean subtitleEnabled;
        
        /**
         * These defaults apply to any key missing from the config. For example, a config without
         * "fov" gives getCurrentFOV() = 70.
         */
        RuntimeData() {
            this.currentFOV = 70;
            this.currentBrightness = 1.0;
            this.currentRenderDistance = 12;
            this.currentSimulationDistance = 12;
            this.hostileMobOriginalVolume = -1.0;
            this.friendlyMobOriginalVolume = -1.0;
            this.musicOriginalVolume = -1.0;
            this.jukeboxOriginalVolume = -1.0;
            this.subtitleEnabled = true;
        }
    }
    
    // === INITIALIZATION ===
    
    /**
     * Constructor with initial config data
     */
    public RuntimeConfigManager(JsonObject initialConfigData) {
        // runtimeData has to exist before loadRuntimeData runs, because that method writes
        // straight into its fields.
        this.runtimeData = new RuntimeData();
        // The caller's object is kept by reference, not copied.
        this.configData = initialConfigData;
        // Any type mismatch in the config, such as "fov" not being an object, throws out of the
        // constructor.
        loadRuntimeData();
    }
    
    /**
     * Loads runtime data from config
     */
    private void loadRuntimeData() {
        // Load current values from config
        if (configData.has("fov")) {
            JsonObject fov = configData.getAsJsonObject("fov");
            if (fov.has("value")) {
                // getAsInt converts the JSON number to int, so a stored 90.7 is read as 90.
                runtimeData.currentFOV = fov.get("value").getAsInt();
            }
        }
        
        if (configData.has("brightness")) {
            JsonObject brightness = configData.getAsJsonObject("brightness");
            if (brightness.has("value")) {
                runtimeData.currentBrightness = brightness.get("value").getAsDouble();
            }
        }
        
        if (configData.has("render_distance")) {
            JsonObject renderDistance = configData.getAsJsonObject("render_distance");
            if (renderDistance.has("value")) {
                runtimeData.currentRenderDistance = renderDistance.get("value").getAsInt();
            }
        }
        
        if (configData.has("simulation_distance")) {
            JsonObject simulationDistance = configData.getAsJsonObject("simulation_distance");
            if (simulationDistance.has("value")) {
                runtimeData.currentSimulationDistance = simulationDistance.get("value").getAsInt();
            }
        }
        
        // Each volume key is checked separately, so a missing one keeps its -1.0 default while the
        // others load.
        if (configData.has("sound_settings")) {
            JsonObject soundSettings = configData.getAsJsonObject("sound_settings");
            if (soundSettings.has("hostile_mob_volume")) {
                runtimeData.hostileMobOriginalVolume = soundSettings.get("hostile_mob_volume").getAsDouble();
            }
            if (soundSettings.has("friendly_mob_volume")) {
                runtimeData.friendlyMobOriginalVolume = soundSettings.get("friendly_mob_volume").getAsDouble();
            }
            if (soundSettings.has("music_volume")) {
                runtimeData.musicOriginalVolume = soundSettings.get("music_volume").getAsDouble();
            }
            if (soundSettings.has("jukebox_volume")) {
                runtimeData.jukeboxOriginalVolume = soundSettings.get("jukebox_volume").getAsDouble();
            }
        }
        
        // When the section or key is missing, subtitles stay enabled, the constructor default.
        if (configData.has("subtitle_settings")) {
            JsonObject subtitleSettings = configData.getAsJsonObject("subtitle_settings");
            if (subtitleSettings.has("enabled")) {
                runtimeData.subtitleEnabled = subtitleSettings.get("enabled").getAsBoolean();
            }
        }
    }
    
    // === CONFIG PERSISTENCE ===
    
    /**
     * Saves the current configuration to file
     */
    public void saveConfig() {
        // Load current config file, update values, and save
        JsonObject configToSave = ConfigLoader.loadConfig();
        // When the file cannot be read, loadConfig returns the bundled template or an empty
        // object, and that object is what is updated and written here.
        if (configToSave != null) {
            updateCurrentValues(configToSave);
            ConfigLoader.saveConfigToFile(configToSave);
            if (ModConfig.DEBUG_MODE) {
                System.out.println("[QuickSettingKeyMod] Config saved successfully");
            }
        }
    }
    
    /**
     * Updates current values in the config file with runtime data
     */
    private void updateCurrentValues(JsonObject config) {
        // Values are written only into sections the loaded file already has. A missing "fov"
        // section is not created, so that setting is not saved.
        if (config.has("fov")) {
            config.getAsJsonObject("fov").addProperty("value", runtimeData.currentFOV);
        }
        if (config.has("brightness")) {
            config.getAsJsonObject("brightness").addProperty("value", runtimeData.currentBrightness);
        }
        if (config.has("render_distance")) {
            config.getAsJsonObject("render_distance").addProperty("value", runtimeData.currentRenderDistance);
        }
        if (config.has("simulation_distance")) {
            config.getAsJsonObject("simulation_distance").addProperty("value", runtimeData.currentSimulationDistance);
        }
        if (config.has("sound_settings")) {
            JsonObject soundSettings = config.getAsJsonObject("sound_settings");
            // All four volume keys are written whenever the section exists. That includes a -1.0
            // that no setter or config value has replaced.
            soundSettings.addProperty("hostile_mob_volume", runtimeData.hostileMobOriginalVolume);
            soundSettings.addProperty("friendly_mob_volume", runtimeData.friendlyMobOriginalVolume);
            soundSettings.addProperty("music_volume", runtimeData.musicOriginalVolume);
            soundSettings.addProperty("jukebox_volume", runtimeData.jukeboxOriginalVolume);
        }
        if (config.has("subtitle_settings")) {
            JsonObject subtitleSettings = config.getAsJsonObject("subtitle_settings");
            // Only "enabled" is replaced, and the section's other keys are kept.
            subtitleSettings.addProperty("enabled", runtimeData.subtitleEnabled);
        }
    }
    
    // === FOV MANAGEMENT ===
    
    public int getCurrentFOV() {
        // Returns the in-memory value, which changes on this instance's setters but not on later
        // edits to the file.
        return runtimeData.currentFOV;
    }
    
    /**
     * Stores the value without any range check and then runs a full load, validate and write
     * cycle.
     */
    public void setCurrentFOV(int fov) {
        runtimeData.currentFOV = fov;
        // Each setter call is its own save. Changing two settings one after the other rewrites the
        // file twice.
        saveConfig();
    }
    
    // === BRIGHTNESS MANAGEMENT ===
    
    public double getCurrentBrightness() {
        return runtimeData.currentBrightness;
    }
    
    /**
     * Same pattern as setCurrentFOV: update the in-memory value, then save immediately.
     */
    public void setCurrentBrightness(double brightness) {
        runtimeData.currentBrightness = brightness;
        saveConfig();
    }
    
    // === RENDER DISTANCE MANAGEMENT ===
    
    public int getCurrentRenderDistance() {
        return runtimeData.currentRenderDistance;
    }
    
    /**
     * Any int is accepted, and the value is written as given.
     */
    public void setCurrentRenderDistance(int distance) {
        runtimeData.currentRenderDistance = distance;
        saveConfig();
    }
    
    // === SIMULATION DISTANCE MANAGEMENT ===
    
    public int getCurrentSimulationDistance() {
        return runtimeData.currentSimulationDistance;
    }
    
    /**
     * Stored and saved like render distance, with no bounds applied.
     */
    public void setCurrentSimulationDistance(int distance) {
        runtimeData.currentSimulationDistance = distance;
        saveConfig();
    }
    
    // === SOUND VOLUME MANAGEMENT ===
    
    public double getHostileMobOriginalVolume() {
        return runtimeData.hostileMobOriginalVolume;
    }
    
    /**
     * Replaces the -1.0 starting value with the given volume and saves it right away.
     */
    public void setHostileMobOriginalVolume(double volume) {
        runtimeData.hostileMobOriginalVolume = volume;
        saveConfig();
    }
    
    public double getFriendlyMobOriginalVolume() {
        return runtimeData.friendlyMobOriginalVolume;
    }
    
    /**
     * Saved under sound_settings.friendly_mob_volume, but only if that section exists in the file.
     */
    public void setFriendlyMobOriginalVolume(double volume) {
        runtimeData.friendlyMobOriginalVolume = volume;
        saveConfig();
    }
    
    public double getMusicOriginalVolume() {
        return runtimeData.musicOriginalVolume;
    }
    
    /**
     * Saved under sound_settings.music_volume in the same save cycle as the other volumes.
     */
    public void setMusicOriginalVolume(double volume) {
        runtimeData.musicOriginalVolume = volume;
        saveConfig();
    }
    
    public double getJukeboxOriginalVolume() {
        return runtimeData.jukeboxOriginalVolume;
    }
    
    /**
     * The save writes all four volume keys, so it also persists the other three current values.
     */
    public void setJukeboxOriginalVolume(double volume) {
        runtimeData.jukeboxOriginalVolume = volume;
        saveConfig();
    }
    
    // === SUBTITLE MANAGEMENT ===
    
    public boolean getSubtitleEnabled() {
        return runtimeData.subtitleEnabled;
    }
    
    /**
     * Saved under subtitle_settings.enabled only when that section exists in the file being saved.
     */
    public void setSubtitleEnabled(boolean enabled) {
        runtimeData.subtitleEnabled = enabled;
        saveConfig();
    }
}

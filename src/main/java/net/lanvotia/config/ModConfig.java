/*
 * Holds the mod's settings as static fields that are read once, when the class loads, from a JSON
 * file in the Fabric config directory, and routes live values through a RuntimeConfigManager.
 * ConfigLoader.loadConfig supplies a JsonObject. ConfigUtils reads each dotted key from it with a
 * fallback default, and the same object seeds the runtime manager. The static finals never change
 * after loading. Current FOV, brightness, distances, original volumes and subtitle state go
 * through static getters and setters that delegate to the manager, with FOV and both distances
 * given bounds from the loaded limits first.
 */
package net.lanvotia.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Path;

import net.lanvotia.config.core.ConfigLoader;
import net.lanvotia.config.core.ConfigUtils;
import net.lanvotia.config.core.RuntimeConfigManager;
import net.fabricmc.loader.api.FabricLoader;

/**
 * Mod配置类 - 管理Mod的所有配置项
 * 采用常量+JSON配置文件方式
 */
public class ModConfig {
    
    // 配置文件相关
    public static final String CONFIG_FILE_NAME = "quicksettingkey.json";
    /**
     * Configured for pretty printing.
     */
    public static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved through FabricLoader when the class initializes, so CONFIG_FILE below is the file
     * name placed directly inside that directory.
     */
    public static final Path CONFIG_DIR = FabricLoader.getInstance().getConfigDir();
    public static final File CONFIG_FILE = CONFIG_DIR.resolve(CONFIG_FILE_NAME).toFile();
    
    // Mod基本信息
    public static final String MOD_ID = "quicksettingkeymod";
    public static final String MOD_NAME = "QuickSettingKeyMod";
    public static final String CONFIG_VERSION = "1.0.6a";
    
    // 功能开关
    public static final boolean ENABLE_RENDER_DISTANCE;
    /**
     * Each switch is a blank final, so Java requires the static block to assign it exactly once;
     * the same holds for every limit, volume and flag below.
     */
    public static final boolean ENABLE_SIMULATION_DISTANCE;
    public static final boolean ENABLE_FOV;
    public static final boolean ENABLE_BRIGHTNESS;
    public static final boolean ENABLE_ZOOM;
    public static final boolean ENABLE_HOSTILE_MOB_SOUND;
    public static final boolean ENABLE_FRIENDLY_MOB_SOUND;
    public static final boolean ENABLE_MUSIC_SOUND;
    public static final boolean ENABLE_JUKEBOX_SOUND;
    public static final boolean ENABLE_SUBTITLE;
    
    // 渲染距离设置
    public static final int MIN_RENDER_DISTANCE;
    /**
     * Read from the render_distance section, with defaults of 2 to 32 and a step of 1.
     */
    public static final int MAX_RENDER_DISTANCE;
    public static final int RENDER_STEP;
    
    // 模拟距离设置
    public static final int MIN_SIMULATION_DISTANCE;
    public static final int MAX_SIMULATION_DISTANCE;
    /**
     * With the defaults, simulation distance spans 5 to 32 in steps of 1.
     */
    public static final int SIMULATION_STEP;
    
    // FOV设置
    public static final int MIN_FOV;
    public static final int MAX_FOV;
    public static final int FOV_STEP;
    public static final int ZOOM_FOV;
    
    // 亮度设置
    public static final double BRIGHTNESS_MIN;
    public static final double BRIGHTNESS_MAX;
    public static final double BRIGHTNESS_STEP;
    
    // 通用设置
    public static final int DEBOUNCE_DELAY_MS;
    
    // 声音设置
    public static final double HOSTILE_MOB_VOLUME;
    public static final double FRIENDLY_MOB_VOLUME;
    public static final double MUSIC_VOLUME;
    public static final double JUKEBOX_VOLUME;
    
    // 字幕设置
    public static final boolean SUBTITLE_ENABLED;
    
    // 调试设置
    public static final boolean DEBUG_MODE;
    
    // 运行时状态管理
    private static RuntimeConfigManager runtimeConfigManager;
    
    // 加载配置文件
    private static JsonObject configData = ConfigLoader.loadConfig();
    
    // 静态块 - 在类加载时初始化配置
    static {
        // 初始化运行时管理器
        runtimeConfigManager = new RuntimeConfigManager(configData);
        
        // 功能开关
        // Static initializers run in source order, so configData is already loaded when the static
        // block runs; the block must stay below that field. Each switch passes true as its
        // fallback value.
        ENABLE_RENDER_DISTANCE = ConfigUtils.getBooleanValue(configData, "features.render_distance", true);
        ENABLE_SIMULATION_DISTANCE = ConfigUtils.getBooleanValue(configData, "features.simulation_distance", true);
        ENABLE_FOV = ConfigUtils.getBooleanValue(configData, "features.fov", true);
        ENABLE_BRIGHTNESS = ConfigUtils.getBooleanValue(configData, "features.brightness", true);
        ENABLE_ZOOM = ConfigUtils.getBooleanValue(configData, "features.zoom", true);
        ENABLE_HOSTILE_MOB_SOUND = ConfigUtils.getBooleanValue(configData, "features.hostile_mob_sound", true);
        ENABLE_FRIENDLY_MOB_SOUND = ConfigUtils.getBooleanValue(configData, "features.friendly_mob_sound", true);
        ENABLE_MUSIC_SOUND = ConfigUtils.getBooleanValue(configData, "features.music_sound", true);
        ENABLE_JUKEBOX_SOUND = ConfigUtils.getBooleanValue(configData, "features.jukebox_sound", true);
        ENABLE_SUBTITLE = ConfigUtils.getBooleanValue(configData, "features.subtitle", true);
        
        // 渲染距离设置
        // The defaults give a render distance range of 2 to 32 in steps of 1.
        MIN_RENDER_DISTANCE = ConfigUtils.getIntValue(configData, "render_distance.min", 2);
        MAX_RENDER_DISTANCE = ConfigUtils.getIntValue(configData, "render_distance.max", 32);
        RENDER_STEP = ConfigUtils.getIntValue(configData, "render_distance.step", 1);
        
        // 模拟距离设置
        // The simulation distance floor defaults to 5, above the render distance floor of 2.
        MIN_SIMULATION_DISTANCE = ConfigUtils.getIntValue(configData, "simulation_distance.min", 5);
        MAX_SIMULATION_DISTANCE = ConfigUtils.getIntValue(configData, "simulation_distance.max", 32);
        SIMULATION_STEP = ConfigUtils.getIntValue(configData, "simulation_distance.step", 1);
        
        // FOV设置
        MIN_FOV = ConfigUtils.getIntValue(configData, "fov.min", 30);
        // The FOV range defaults to 30 to 110 in steps of 5. The zoom FOV default of 30 equals the
        // lower FOV bound.
        MAX_FOV = ConfigUtils.getIntValue(configData, "fov.max", 110);
        FOV_STEP = ConfigUtils.getIntValue(configData, "fov.step", 5);
        ZOOM_FOV = ConfigUtils.getIntValue(configData, "fov.zoom_fov", 30);
        
        // 亮度设置
        BRIGHTNESS_MIN = ConfigUtils.getDoubleValue(configData, "brightness.min", 0.0);
        // With the defaults of 0.0, 10.0 and 0.5, the range holds 21 values: 10.0 / 0.5 gives 20
        // steps, plus the starting value.
        BRIGHTNESS_MAX = ConfigUtils.getDoubleValue(configData, "brightness.max", 10.0);
        BRIGHTNESS_STEP = ConfigUtils.getDoubleValue(configData, "brightness.step", 0.5);
        
        // 通用设置
        DEBOUNCE_DELAY_MS = ConfigUtils.getIntValue(configData, "debounce.delay_ms", 2000);
        
        // 声音设置
        HOSTILE_MOB_VOLUME = ConfigUtils.getDoubleValue(configData, "sound_settings.hostile_mob_volume", 1.0);
        // Each volume defaults to 1.0 when its key is absent.
        FRIENDLY_MOB_VOLUME = ConfigUtils.getDoubleValue(configData, "sound_settings.friendly_mob_volume", 1.0);
        MUSIC_VOLUME = ConfigUtils.getDoubleValue(configData, "sound_settings.music_volume", 1.0);
        JUKEBOX_VOLUME = ConfigUtils.getDoubleValue(configData, "sound_settings.jukebox_volume", 1.0);
        
        // 字幕设置
        SUBTITLE_ENABLED = ConfigUtils.getBooleanValue(configData, "subtitle_settings.enabled", true);
        
        // 调试设置
        DEBUG_MODE = ConfigUtils.getBooleanValue(configData, "debug.enabled", false);
    }
    
    // 私有构造函数，防止外部实例化
    private ModConfig() {
    }
    
    /**
     * 保存配置到文件
     */
    public static void saveConfig() {
        // The manager decides what is written and where; this only forwards the call, and the
        // shutdown hook in the client initializer is one caller.
        runtimeConfigManager.saveConfig();
    }
    
    // 运行时状态管理方法
    
    /**
     * 获取当前FOV值
     */
    public static int getCurrentFOV() {
        // Returns the value held by the manager, which was seeded from the same configData used
        // for the static fields.
        return runtimeConfigManager.getCurrentFOV();
    }
    
    /**
     * 设置当前FOV值
     */
    public static void setCurrentFOV(int fov) {
        // The requested FOV is passed to ConfigUtils.clamp with MIN_FOV and MAX_FOV as the bounds,
        // which default to 30 and 110, before the manager stores it.
        runtimeConfigManager.setCurrentFOV(ConfigUtils.clamp(fov, MIN_FOV, MAX_FOV));
    }
    
    /**
     * 获取当前亮度
     */
    public static double getCurrentBrightness() {
        return runtimeConfigManager.getCurrentBrightness();
    }
    
    /**
     * 设置当前亮度
     */
    public static void setCurrentBrightness(double brightness) {
        // Unlike FOV and the distances, brightness goes to the manager unchanged, so
        // BRIGHTNESS_MIN and BRIGHTNESS_MAX are not applied here.
        runtimeConfigManager.setCurrentBrightness(brightness);
    }
    
    /**
     * 获取当前渲染距离
     */
    public static int getCurrentRenderDistance() {
        return runtimeConfigManager.getCurrentRenderDistance();
    }
    
    /**
     * 设置当前渲染距离
     */
    public static void setCurrentRenderDistance(int distance) {
        // Bounded by MIN_RENDER_DISTANCE and MAX_RENDER_DISTANCE, which default to 2 and 32,
        // before it reaches the manager.
        runtimeConfigManager.setCurrentRenderDistance(ConfigUtils.clamp(distance, MIN_RENDER_DISTANCE, MAX_RENDER_DISTANCE));
    }
    
    /**
     * 获取当前模拟距离
     */
    public static int getCurrentSimulationDistance() {
        return runtimeConfigManager.getCurrentSimulationDistance();
    }
    
    /**
     * 设置当前模拟距离
     */
    public static void setCurrentSimulationDistance(int distance) {
        // Uses the simulation bounds, which default to 5 and 32, not the render distance bounds.
        runtimeConfigManager.setCurrentSimulationDistance(ConfigUtils.clamp(distance, MIN_SIMULATION_DISTANCE, MAX_SIMULATION_DISTANCE));
    }
    
    /**
     * 获取敌对生物声音原始音量
     */
    public static double getHostileMobOriginalVolume() {
        // The original-volume accessors hold state separate from the HOSTILE_MOB_VOLUME-style
        // finals, which stay fixed after loading.
        return runtimeConfigManager.getHostileMobOriginalVolume();
    }
    
    /**
     * 设置敌对生物声音原始音量
     */
    public static void setHostileMobOriginalVolume(double volume) {
        // Stored without any clamp, so the value passed is what later reads return.
        runtimeConfigManager.setHostileMobOriginalVolume(volume);
    }
    
    /**
     * 获取友好生物声音原始音量
     */
    public static double getFriendlyMobOriginalVolume() {
        return runtimeConfigManager.getFriendlyMobOriginalVolume();
    }
    
    /**
     * 设置友好生物声音原始音量
     */
    public static void setFriendlyMobOriginalVolume(double volume) {
        // Passed through unchanged, like the other original-volume setters.
        runtimeConfigManager.setFriendlyMobOriginalVolume(volume);
    }
    
    /**
     * 获取音乐原始音量
     */
    public static double getMusicOriginalVolume() {
        return runtimeConfigManager.getMusicOriginalVolume();
    }
    
    /**
     * 设置音乐原始音量
     */
    public static void setMusicOriginalVolume(double volume) {
        runtimeConfigManager.setMusicOriginalVolume(volume);
    }
    
    /**
     * 获取唱片机原始音量
     */
    public static double getJukeboxOriginalVolume() {
        return runtimeConfigManager.getJukeboxOriginalVolume();
    }
    
    /**
     * 设置唱片机原始音量
     */
    public static void setJukeboxOriginalVolume(double volume) {
        runtimeConfigManager.setJukeboxOriginalVolume(volume);
    }
    
    /**
     * 获取字幕启用状态
     */
    public static boolean getSubtitleEnabled() {
        // This is the runtime subtitle state kept by the manager, which is separate from the
        // SUBTITLE_ENABLED final read at load.
        return runtimeConfigManager.getSubtitleEnabled();
    }
    
    /**
     * 设置字幕启用状态
     */
    public static void setSubtitleEnabled(boolean enabled) {
        // Forwards to the manager without touching SUBTITLE_ENABLED, which keeps its loaded value.
        runtimeConfigManager.setSubtitleEnabled(enabled);
    }
}

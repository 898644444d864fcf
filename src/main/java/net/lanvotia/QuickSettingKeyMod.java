/*
 * Sets up the mod's client side when Fabric calls onInitializeClient. It fetches the shared
 * key-input and message handlers, builds each feature whose ModConfig switch is on, and hands the
 * built features to the key handler. It then hooks two Fabric events: at the end of every client
 * tick the key handler processes input and the sound and subtitle features get an initialize call,
 * and when the client stops the config is saved and the handler's features are cleared. The
 * handlers must exist before features are built, because initializeFeatures calls messageHandler
 * and registerFeatures calls keyInputHandler.
 */
package net.lanvotia;

import net.lanvotia.config.ModConfig;
import net.lanvotia.features.BrightnessFeature;
import net.lanvotia.features.FOVFeature;
import net.lanvotia.features.FriendlyMobSoundFeature;
import net.lanvotia.features.HostileMobSoundFeature;
import net.lanvotia.features.JukeboxSoundFeature;
import net.lanvotia.features.MusicSoundFeature;
import net.lanvotia.features.RenderDistanceFeature;
import net.lanvotia.features.SimulationDistanceFeature;
import net.lanvotia.features.SubtitleFeature;
import net.lanvotia.features.ZoomFeature;
import net.lanvotia.handlers.KeyInputHandler;
import net.lanvotia.handlers.MessageHandler;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_310;

public class QuickSettingKeyMod implements ClientModInitializer {
    
    /**
     * Obtained from KeyInputHandler.getInstance rather than constructed here, so features
     * registered on it sit in whatever instance that accessor returns. The tick and shutdown
     * lambdas also read it.
     */
    private KeyInputHandler keyInputHandler;
    /**
     * Used only while building features, to report each one that was created.
     */
    private MessageHandler messageHandler;

    // 功能组件
    private RenderDistanceFeature renderDistanceFeature;
    private SimulationDistanceFeature simulationDistanceFeature;
    private FOVFeature fovFeature;
    private BrightnessFeature brightnessFeature;
    private ZoomFeature zoomFeature;
    private HostileMobSoundFeature hostileMobSoundFeature;
    private FriendlyMobSoundFeature friendlyMobSoundFeature;
    private MusicSoundFeature musicSoundFeature;
    private JukeboxSoundFeature jukeboxSoundFeature;
    private SubtitleFeature subtitleFeature;

    // 静态日志前缀
    private static final String MOD_NAME_LOG = "[QuickSettingKeyMod]";

    /**
     * The two event registrations only store lambdas; those lambdas run later and read the feature
     * fields as they stand at that moment, which is after all the init steps here have finished.
     */
    @Override
    public void onInitializeClient() {
        // 初始化顺序：工具类 → 功能组件 → 注册与事件
        initializeHandlers();
        initializeFeatures();
        registerFeatures();
        registerClientTickEvent();
        registerShutdownEvent(); // 注册关闭事件
        
        // 记录初始化完成日志
        // logInitialization comes last so its count includes every feature registered above.
        logInitialization();
    }

    /**
     * 初始化所有工具类处理器
     */
    private void initializeHandlers() {
        // Both handlers must be assigned before initializeFeatures and registerFeatures run, or
        // those methods would dereference null.
        keyInputHandler = KeyInputHandler.getInstance();
        messageHandler = MessageHandler.getInstance();
        
        // Reading DEBUG_MODE is the first use of ModConfig in this class, which triggers its
        // static initializer and loads the config file.
        if (ModConfig.DEBUG_MODE) {
            System.out.println(MOD_NAME_LOG + " Handlers initialized");
        }
    }

    /**
     * 根据配置初始化功能组件
     */
    private void initializeFeatures() {
        // 初始化已启用的功能，并显示初始化消息
        // A feature whose switch is off is never constructed and its field stays null; every
        // later use checks for null first.
        if (ModConfig.ENABLE_RENDER_DISTANCE) {
            // Switches are static finals fixed when ModConfig loads, so which features exist
            // cannot change for the rest of the session.
            renderDistanceFeature = new RenderDistanceFeature();
            // The flag passed is always true here, since a message is shown only for a feature
            // that was actually built.
            messageHandler.showInitMessage("Render Distance", true);
        }
        
        if (ModConfig.ENABLE_SIMULATION_DISTANCE) {
            simulationDistanceFeature = new SimulationDistanceFeature();
            messageHandler.showInitMessage("Simulation Distance", true);
        }
        
        // 初始化FOV功能
        if (ModConfig.ENABLE_FOV) {
            fovFeature = new FOVFeature();
            messageHandler.showInitMessage("FOV", true);
        }
        
        if (ModConfig.ENABLE_BRIGHTNESS) {
            brightnessFeature = new BrightnessFeature();
            messageHandler.showInitMessage("Brightness", true);
        }
        
        if (ModConfig.ENABLE_ZOOM) {
            zoomFeature = new ZoomFeature();
            messageHandler.showInitMessage("Zoom", true);
        }
        
        // 初始化声音功能组件
        if (ModConfig.ENABLE_HOSTILE_MOB_SOUND) {
            hostileMobSoundFeature = new HostileMobSoundFeature();
            messageHandler.showInitMessage("Hostile Mob Sound", true);
        }
        
        if (ModConfig.ENABLE_FRIENDLY_MOB_SOUND) {
            friendlyMobSoundFeature = new FriendlyMobSoundFeature();
            messageHandler.showInitMessage("Friendly Mob Sound", true);
        }
        
        // 初始化音乐声音功能组件
        if (ModConfig.ENABLE_MUSIC_SOUND) {
            musicSoundFeature = new MusicSoundFeature();
            messageHandler.showInitMessage("Music Sound", true);
        }
        
        // 初始化唱片机声音功能组件
        if (ModConfig.ENABLE_JUKEBOX_SOUND) {
            jukeboxSoundFeature = new JukeboxSoundFeature();
            messageHandler.showInitMessage("Jukebox Sound", true);
        }
        
        // 初始化字幕功能
        if (ModConfig.ENABLE_SUBTITLE) {
            subtitleFeature = new SubtitleFeature();
            messageHandler.showInitMessage("Subtitle", true);
        }
    }

    /**
     * 注册功能到按键处理器
     */
    private void registerFeatures() {
        // Render distance, simulation distance and FOV share the generic registerFeature path.
        if (renderDistanceFeature != null) {
            keyInputHandler.registerFeature(renderDistanceFeature);
        }
        
        if (simulationDistanceFeature != null) {
            keyInputHandler.registerFeature(simulationDistanceFeature);
        }
        
        // FOV功能也按普通功能注册
        if (fovFeature != null) {
            keyInputHandler.registerFeature(fovFeature);
        }
        
        // Brightness, zoom, the sound features and subtitles each go through their own register method
        // instead of registerFeature.
        if (brightnessFeature != null) {
            keyInputHandler.registerBrightnessFeature(brightnessFeature);
        }
        
        // 注册缩放功能
        if (zoomFeature != null) {
            keyInputHandler.registerZoomFeature(zoomFeature);
        }
        
        // 注册声音功能
        if (hostileMobSoundFeature != null) {
            keyInputHandler.registerHostileMobSoundFeature(hostileMobSoundFeature);
        }
        
        if (friendlyMobSoundFeature != null) {
            keyInputHandler.registerFriendlyMobSoundFeature(friendlyMobSoundFeature);
        }
        
        // 注册音乐声音功能
        if (musicSoundFeature != null) {
            keyInputHandler.registerMusicSoundFeature(musicSoundFeature);
        }
        
        // 注册唱片机声音功能
        if (jukeboxSoundFeature != null) {
            keyInputHandler.registerJukeboxSoundFeature(jukeboxSoundFeature);
        }
        
        // 注册字幕功能
        if (subtitleFeature != null) {
            keyInputHandler.registerSubtitleFeature(subtitleFeature);
        }

        // 功能注册后校验
        if (!keyInputHandler.validateFeatures()) {
            System.err.println(MOD_NAME_LOG + " Feature validation failed!");
        }
    }

    /**
     * 注册客户端Tick事件
     */
    private void registerClientTickEvent() {
        // The body is wrapped in try/catch so an exception is printed and the next tick runs the
        // body again. Because input handling comes first in the same try, an exception from
        // handleAllInputs also skips every initialize call for that tick.
        ClientTickEvents.END_CLIENT_TICK.register((class_310 client) -> {
            try {
                // 处理所有按键输入
                keyInputHandler.handleAllInputs(client);
                
                // 每个tick在选项可用时初始化声音与字幕功能
                // initialize is called on every tick while field_1690 is non-null, not just
                // once, so each feature's initialize must tolerate repeated calls.
                if (hostileMobSoundFeature != null && client.field_1690 != null) {
                    hostileMobSoundFeature.initialize(client);
                }
                if (friendlyMobSoundFeature != null && client.field_1690 != null) {
                    friendlyMobSoundFeature.initialize(client);
                }
                if (musicSoundFeature != null && client.field_1690 != null) {
                    musicSoundFeature.initialize(client);
                }
                if (jukeboxSoundFeature != null && client.field_1690 != null) {
                    jukeboxSoundFeature.initialize(client);
                }
                if (subtitleFeature != null && client.field_1690 != null) {
                    subtitleFeature.initialize(client);
                }
            } catch (Exception e) {
                // getMessage can be null, in which case the line ends with the text null.
                System.err.println(MOD_NAME_LOG + " Error in client tick event: " + e.getMessage());
                if (ModConfig.DEBUG_MODE) {
                    // Only the exception's class name and top stack frame are printed; the length
                    // check prints unknown when the trace is empty.
                    System.err.println(MOD_NAME_LOG + " Stack trace: " 
                            + e.getClass().getSimpleName() + " at "
                            + (e.getStackTrace().length > 0 ? e.getStackTrace()[0] : "unknown"));
                }
            }
        });
    }
    
    /**
     * 注册客户端关闭事件
     */
    private void registerShutdownEvent() {
        // Saving and clearing share one try block, so if saveConfig throws, clearAllFeatures is
        // skipped for this shutdown. The save runs before the features are cleared.
        ClientLifecycleEvents.CLIENT_STOPPING.register((class_310 client) -> {
            try {
                // 保存配置到文件
                ModConfig.saveConfig();
                
                // 清理所有功能实例
                if (keyInputHandler != null) {
                    keyInputHandler.clearAllFeatures();
                    if (ModConfig.DEBUG_MODE) {
                        System.out.println(MOD_NAME_LOG + " All features cleared on shutdown");
                    }
                }
                
                // This message is printed after the clear step, although the save itself happened
                // first.
                if (ModConfig.DEBUG_MODE) {
                    System.out.println(MOD_NAME_LOG + " Config saved on shutdown");
                }
                
            } catch (Exception e) {
                System.err.println(MOD_NAME_LOG + " Error during shutdown cleanup: " + e.getMessage());
                if (ModConfig.DEBUG_MODE) {
                    System.err.println(MOD_NAME_LOG + " Shutdown error stack trace: " 
                            + e.getClass().getSimpleName() + " at " + e.getStackTrace()[0]);
                }
            }
        });
        
        // Printed at registration during startup, not when the client stops.
        if (ModConfig.DEBUG_MODE) {
            System.out.println(MOD_NAME_LOG + " Shutdown event registered");
        }
    }

    /**
     * 记录初始化完成日志
     */
    private void logInitialization() {
        // The count comes from the key handler after registration, so it reflects what the handler
        // reports rather than how many fields here are non-null.
        int featureCount = keyInputHandler.getEnabledFeatureCount();
        System.out.println(MOD_NAME_LOG + " Successfully initialized with " 
                + featureCount + " features");
        
        if (ModConfig.DEBUG_MODE) {
            System.out.println(MOD_NAME_LOG + " Debug mode is enabled");
            System.out.println(MOD_NAME_LOG + " Initialization completed with " 
                    + featureCount + " features");
        }
    }
}

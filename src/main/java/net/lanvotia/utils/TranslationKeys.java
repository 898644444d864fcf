package net.lanvotia.utils;

/**
 * Centralized translation key management to avoid typos.
 *
 * This class provides constants for the translation keys used in the QuickSettingKeyMod.
 * Using these constants instead of string literals:
 * - Prevents typos in translation keys
 * - Enables IDE autocomplete and refactoring
 * - Makes translation keys easier to maintain
 *
 * Translation keys follow Minecraft's convention:
 * - key.modid.action_name - for keybinding names
 * - category.modid.category_name - for keybinding categories
 * - message.modid.message_type - for chat messages
 */
public class TranslationKeys {

    // Base prefixes
    /**
     * Each prefix ends with a dot because the derived keys append a name directly after it; a
     * prefix without the dot would merge the namespace and the name.
     */
    private static final String BASE_KEY = "key.quicksettingkeymod.";
    private static final String CATEGORY_KEY = "category.quicksettingkeymod.";
    private static final String MESSAGE_KEY = "message.quicksettingkeymod.";

    // Distance setting names (Render Distance & Simulation Distance)
    /**
     * The setting names are reused in keybinding, message and name keys, so renaming one changes
     * every key derived from it, and the language file entries must be renamed to match.
     */
    public static final String RENDER_DISTANCE = "render_distance";
    public static final String SIMULATION_DISTANCE = "simulation_distance";

    // FOV setting name
    public static final String FOV = "fov";

    // Brightness setting name
    public static final String BRIGHTNESS = "brightness";

    // Sound setting names
    public static final String HOSTILE_MOB_SOUND = "hostile_mob_sound";
    public static final String FRIENDLY_MOB_SOUND = "friendly_mob_sound";
    public static final String MUSIC_SOUND = "music_sound";
    public static final String JUKEBOX_SOUND = "jukebox_sound";
    public static final String SUBTITLE = "subtitle";

    // Common action names
    /**
     * The action names and the message types below are fragments joined with "_" to build full
     * keys, not keys in their own right.
     */
    public static final String INCREASE = "increase";
    public static final String DECREASE = "decrease";

    // Specific keybind keys
    public static final String INCREASE_RENDER_DISTANCE =
            BASE_KEY + INCREASE + "_" + RENDER_DISTANCE;
    /**
     * For example, this resolves to "key.quicksettingkeymod.decrease_render_distance".
     */
    public static final String DECREASE_RENDER_DISTANCE =
            BASE_KEY + DECREASE + "_" + RENDER_DISTANCE;
    public static final String INCREASE_SIMULATION_DISTANCE =
            BASE_KEY + INCREASE + "_" + SIMULATION_DISTANCE;
    public static final String DECREASE_SIMULATION_DISTANCE =
            BASE_KEY + DECREASE + "_" + SIMULATION_DISTANCE;
    public static final String INCREASE_FOV =
            BASE_KEY + INCREASE + "_" + FOV;
    public static final String DECREASE_FOV =
            BASE_KEY + DECREASE + "_" + FOV;
    public static final String INCREASE_BRIGHTNESS =
            BASE_KEY + INCREASE + "_" + BRIGHTNESS;
    public static final String DECREASE_BRIGHTNESS =
            BASE_KEY + DECREASE + "_" + BRIGHTNESS;
    /**
     * This key has no "toggle_" part, unlike the sound toggles, so it resolves to
     * "key.quicksettingkeymod.zoom".
     */
    public static final String TOGGLE_ZOOM =
            BASE_KEY + "zoom";
    public static final String TOGGLE_HOSTILE_MOB_SOUND =
            BASE_KEY + "toggle_" + HOSTILE_MOB_SOUND;
    public static final String TOGGLE_FRIENDLY_MOB_SOUND =
            BASE_KEY + "toggle_" + FRIENDLY_MOB_SOUND;
    public static final String TOGGLE_MUSIC_SOUND =
            BASE_KEY + "toggle_" + MUSIC_SOUND;
    public static final String TOGGLE_JUKEBOX_SOUND =
            BASE_KEY + "toggle_" + JUKEBOX_SOUND;
    public static final String TOGGLE_SUBTITLE =
            BASE_KEY + "toggle_" + SUBTITLE;

    // Category keys
    public static final String QUICK_SETTING_CATEGORY =
            CATEGORY_KEY + "quick_settings";

    // Common message types
    public static final String CHANGED = "changed";
    public static final String MAX = "max";
    public static final String MIN = "min";

    // Specific message keys
    // Render Distance messages
    public static final String RENDER_DISTANCE_CHANGED =
            MESSAGE_KEY + RENDER_DISTANCE + "_" + CHANGED;
    /**
     * For example, this resolves to "message.quicksettingkeymod.render_distance_max".
     */
    public static final String RENDER_DISTANCE_MAX =
            MESSAGE_KEY + RENDER_DISTANCE + "_" + MAX;
    public static final String RENDER_DISTANCE_MIN =
            MESSAGE_KEY + RENDER_DISTANCE + "_" + MIN;

    // Simulation Distance messages
    public static final String SIMULATION_DISTANCE_CHANGED =
            MESSAGE_KEY + SIMULATION_DISTANCE + "_" + CHANGED;
    public static final String SIMULATION_DISTANCE_MAX =
            MESSAGE_KEY + SIMULATION_DISTANCE + "_" + MAX;
    public static final String SIMULATION_DISTANCE_MIN =
            MESSAGE_KEY + SIMULATION_DISTANCE + "_" + MIN;

    // FOV messages
    public static final String FOV_CHANGED =
            MESSAGE_KEY + FOV + "_" + CHANGED;
    public static final String FOV_MAX =
            MESSAGE_KEY + FOV + "_" + MAX;
    public static final String FOV_MIN =
            MESSAGE_KEY + FOV + "_" + MIN;

    // Distance preview message
    public static final String DISTANCE_PREVIEW = MESSAGE_KEY + "distance_preview";

    // Feature name message keys
    public static final String RENDER_DISTANCE_NAME = MESSAGE_KEY + RENDER_DISTANCE + "_name";
    /**
     * For example, this resolves to "message.quicksettingkeymod.simulation_distance_name".
     */
    public static final String SIMULATION_DISTANCE_NAME = MESSAGE_KEY + SIMULATION_DISTANCE + "_name";
    public static final String FOV_NAME = MESSAGE_KEY + FOV + "_name";
    public static final String BRIGHTNESS_NAME = MESSAGE_KEY + BRIGHTNESS + "_name";
    public static final String HOSTILE_MOB_SOUND_NAME = MESSAGE_KEY + HOSTILE_MOB_SOUND + "_name";
    public static final String FRIENDLY_MOB_SOUND_NAME = MESSAGE_KEY + FRIENDLY_MOB_SOUND + "_name";
    public static final String MUSIC_SOUND_NAME = MESSAGE_KEY + MUSIC_SOUND + "_name";
    public static final String JUKEBOX_SOUND_NAME = MESSAGE_KEY + JUKEBOX_SOUND + "_name";
    public static final String SUBTITLE_NAME = MESSAGE_KEY + SUBTITLE + "_name";

    // On/off and max/min message keys
    public static final String MESSAGE_ON = MESSAGE_KEY + "on";
    public static final String MESSAGE_OFF = MESSAGE_KEY + "off";
    /**
     * These resolve to "message.quicksettingkeymod.message_max" and "...message_min", which are
     * separate entries from the per-setting keys such as "...render_distance_max".
     */
    public static final String MESSAGE_MAX = MESSAGE_KEY + "message_max";
    public static final String MESSAGE_MIN = MESSAGE_KEY + "message_min";

    // Feature display names
    /**
     * These are literal English text rather than translation keys, so they are shown as written in
     * every language.
     */
    public static final String RENDER_DISTANCE_FEATURE = "Render Distance";
    public static final String SIMULATION_DISTANCE_FEATURE = "Simulation Distance";
    public static final String FOV_FEATURE = "FOV";
    public static final String ZOOM_FEATURE = "Zoom";
    public static final String HOSTILE_MOB_SOUND_FEATURE = "Hostile Mob Sound";
    public static final String FRIENDLY_MOB_SOUND_FEATURE = "Friendly Mob Sound";
    public static final String MUSIC_SOUND_FEATURE = "Music Sound";
    public static final String JUKEBOX_SOUND_FEATURE = "Jukebox Sound";
    public static final String SUBTITLE_FEATURE = "Subtitle";

    // Private constructor to prevent instantiation
    private TranslationKeys() {
        // Utility class - prevent instantiation
    }
}

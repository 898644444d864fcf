/*
 * Holds the mod's input features and drives them together from handleAllInputs. Distance features
 * go into a list, while each other feature type has one slot, so a second registration of that
 * type replaces the first. Every register method passes through registerFeatureInternal, which
 * drops null features and those disabled at that moment. handleAllInputs, getEnabledFeatureCount,
 * validateFeatures and clearAllFeatures each walk the list first and then the slots in one fixed
 * order. getInstance hands out a lazily created shared handler.
 */
package net.lanvotia.handlers;

import java.util.ArrayList;
import java.util.List;

import net.lanvotia.config.ModConfig;
import net.lanvotia.features.AbstractDistanceFeature;
import net.lanvotia.features.BrightnessFeature;
import net.lanvotia.features.FriendlyMobSoundFeature;
import net.lanvotia.features.HostileMobSoundFeature;
import net.lanvotia.features.JukeboxSoundFeature;
import net.lanvotia.features.MusicSoundFeature;
import net.lanvotia.features.SubtitleFeature;
import net.lanvotia.features.ZoomFeature;
import net.minecraft.class_310;

public class KeyInputHandler {

    /**
     * Enabled distance features in registration order. Duplicates are not checked, so adding the
     * same object twice runs its handleInput twice per call.
     */
    private final List<AbstractDistanceFeature> features = new ArrayList<>();
    /**
     * Single slots, null until registered and set back to null by clearAllFeatures. The null
     * checks in every walk depend on that.
     */
    private BrightnessFeature brightnessFeature;
    private ZoomFeature zoomFeature;
    private HostileMobSoundFeature hostileMobSoundFeature;
    private FriendlyMobSoundFeature friendlyMobSoundFeature;
    private MusicSoundFeature musicSoundFeature;
    private JukeboxSoundFeature jukeboxSoundFeature;
    private SubtitleFeature subtitleFeature;
    /**
     * Shared handler, created on the first getInstance call and kept for the life of the class.
     */
    private static KeyInputHandler instance;

    public static KeyInputHandler getInstance() {
        if (instance == null) {
            instance = new KeyInputHandler();
        }
        return instance;
    }

    /**
     * The feature is stored only by registrationAction, and only if it is non-null and its
     * isEnabled is true at this moment. A feature disabled at registration is never stored, so
     * enabling it in config later has no effect until it is registered again.
     */
    private <T> void registerFeatureInternal(T feature, String featureType, Runnable registrationAction) {
        if (feature != null) {
            // Type patterns select the matching isEnabled. SubtitleFeature matches no case, so it
            // takes the default branch and is stored whatever its own isEnabled says.
            boolean isEnabled = switch (feature) {
                case AbstractDistanceFeature df -> df.isEnabled();
                case BrightnessFeature bf -> bf.isEnabled();
                case ZoomFeature zf -> zf.isEnabled();
                case HostileMobSoundFeature hmsf -> hmsf.isEnabled();
                case FriendlyMobSoundFeature fmsf -> fmsf.isEnabled();
                case MusicSoundFeature musf -> musf.isEnabled();
                case JukeboxSoundFeature jsf -> jsf.isEnabled();
                default -> true;
            };

            if (isEnabled) {
                registrationAction.run();
                if (ModConfig.DEBUG_MODE) {
                    // Same dispatch for the debug label. Types handled by the default branch, such
                    // as SubtitleFeature, are logged as Unknown.
                    String featureName = switch (feature) {
                        case AbstractDistanceFeature df -> df.getFeatureName();
                        case BrightnessFeature bf -> bf.getFeatureName();
                        case ZoomFeature zf -> zf.getFeatureName();
                        case HostileMobSoundFeature hmsf -> hmsf.getFeatureName();
                        case FriendlyMobSoundFeature fmsf -> fmsf.getFeatureName();
                        case MusicSoundFeature musf -> musf.getFeatureName();
                        case JukeboxSoundFeature jsf -> jsf.getFeatureName();
                        default -> "Unknown";
                    };
                    System.out.println("[QuickSettingKeyMod] Registered " + featureType + ": " + featureName);
                }
            }
        }
    }

    public void registerFeature(AbstractDistanceFeature feature) {
        // Appends to the list, so any number of distance features can be held at once.
        registerFeatureInternal(feature, "feature", () -> features.add(feature));
    }

    public void registerBrightnessFeature(BrightnessFeature feature) {
        // A second call replaces the slot. The earlier brightness feature is then no longer
        // driven, counted, validated or reset here.
        registerFeatureInternal(feature, "brightness feature", () -> this.brightnessFeature = feature);
    }

    public void registerZoomFeature(ZoomFeature feature) {
        // With ModConfig.ENABLE_ZOOM false at this call, zoomFeature stays null and zoom is
        // neither driven nor reset later.
        registerFeatureInternal(feature, "zoom feature", () -> this.zoomFeature = feature);
    }

    public void registerHostileMobSoundFeature(HostileMobSoundFeature feature) {
        registerFeatureInternal(feature, "hostile mob sound feature",
                () -> this.hostileMobSoundFeature = feature);
    }

    public void registerFriendlyMobSoundFeature(FriendlyMobSoundFeature feature) {
        registerFeatureInternal(feature, "friendly mob sound feature",
                () -> this.friendlyMobSoundFeature = feature);
    }

    public void registerMusicSoundFeature(MusicSoundFeature feature) {
        registerFeatureInternal(feature, "music sound feature", () -> this.musicSoundFeature = feature);
    }

    public void registerJukeboxSoundFeature(JukeboxSoundFeature feature) {
        registerFeatureInternal(feature, "jukebox sound feature", () -> this.jukeboxSoundFeature = feature);
    }

    public void registerSubtitleFeature(SubtitleFeature feature) {
        // Stored even when ModConfig.ENABLE_SUBTITLE is false, because registerFeatureInternal
        // treats this type as enabled. handleAllInputs still checks isEnabled before each call.
        registerFeatureInternal(feature, "subtitle feature", () -> this.subtitleFeature = feature);
    }

    /**
     * Called every tick to handle all registered features.
     */
    public void handleAllInputs(class_310 client) {
        // Checked once for the whole batch. ZoomFeature and SubtitleFeature also check field_1724
        // themselves.
        if (client.field_1724 == null) {
            return; // Skip if no player is present (e.g., not in a world)
        }

        // Process all regular distance features
        for (AbstractDistanceFeature feature : features) {
            // Rechecked every call, so a stored feature can be switched off through config without
            // removing it.
            if (feature.isEnabled()) {
                // One try per feature, so an exception in one does not stop the remaining list
                // entries, or the slots after them, from running this call.
                try {
                    feature.handleInput(client);
                } catch (Exception e) {
                    System.err.println("[QuickSettingKeyMod] Error handling input for feature '"
                            + feature.getFeatureName() + "': " + e.getMessage());
                    if (ModConfig.DEBUG_MODE) {
                        // In debug mode only the exception's class and its top stack frame are
                        // printed. An empty stack trace prints unknown instead of indexing element
                        // 0.
                        System.err.println("[QuickSettingKeyMod] Stack trace: " + e.getClass().getSimpleName() +
                                " at " + (e.getStackTrace().length > 0 ? e.getStackTrace()[0] : "unknown"));
                    }
                }
            }
        }

        // Process brightness feature separately
        if (brightnessFeature != null && brightnessFeature.isEnabled()) {
            // Slots run after the list in a fixed order: brightness, zoom, hostile mob sound,
            // friendly mob sound, music, jukebox, subtitle. Each is skipped when empty or
            // disabled.
            try {
                brightnessFeature.handleInput(client);
            } catch (Exception e) {
                // Slot errors name only the feature type, while list errors above use
                // getFeatureName.
                System.err.println("[QuickSettingKeyMod] Error handling input for brightness feature: " + e.getMessage());
                if (ModConfig.DEBUG_MODE) {
                    System.err.println("[QuickSettingKeyMod] Stack trace: " + e.getClass().getSimpleName() +
                            " at " + (e.getStackTrace().length > 0 ? e.getStackTrace()[0] : "unknown"));
                }
            }
        }

        // Process zoom feature separately
        if (zoomFeature != null && zoomFeature.isEnabled()) {
            try {
                // ZoomFeature acts only when the held state changes, so while it is disabled here
                // an active zoom stays as it is.
                zoomFeature.handleInput(client);
            } catch (Exception e) {
                System.err.println("[QuickSettingKeyMod] Error handling input for zoom feature: " + e.getMessage());
                if (ModConfig.DEBUG_MODE) {
                    System.err.println("[QuickSettingKeyMod] Stack trace: " + e.getClass().getSimpleName() +
                            " at " + (e.getStackTrace().length > 0 ? e.getStackTrace()[0] : "unknown"));
                }
            }
        }

        // Process hostile mob sound feature separately
        if (hostileMobSoundFeature != null && hostileMobSoundFeature.isEnabled()) {
            try {
                hostileMobSoundFeature.handleInput(client);
            } catch (Exception e) {
                System.err.println("[QuickSettingKeyMod] Error handling input for hostile mob sound feature: "
                        + e.getMessage());
                if (ModConfig.DEBUG_MODE) {
                    System.err.println("[QuickSettingKeyMod] Stack trace: " + e.getClass().getSimpleName() +
                            " at " + (e.getStackTrace().length > 0 ? e.getStackTrace()[0] : "unknown"));
                }
            }
        }

        // Process friendly mob sound feature separately
        if (friendlyMobSoundFeature != null && friendlyMobSoundFeature.isEnabled()) {
            try {
                friendlyMobSoundFeature.handleInput(client);
            } catch (Exception e) {
                System.err.println("[QuickSettingKeyMod] Error handling input for friendly mob sound feature: "
                        + e.getMessage());
                if (ModConfig.DEBUG_MODE) {
                    System.err.println("[QuickSettingKeyMod] Stack trace: " + e.getClass().getSimpleName() +
                            " at " + (e.getStackTrace().length > 0 ? e.getStackTrace()[0] : "unknown"));
                }
            }
        }

        // Process music sound feature separately
        if (musicSoundFeature != null && musicSoundFeature.isEnabled()) {
            try {
                musicSoundFeature.handleInput(client);
            } catch (Exception e) {
                System.err.println("[QuickSettingKeyMod] Error handling input for music sound feature: "
                        + e.getMessage());
                if (ModConfig.DEBUG_MODE) {
                    System.err.println("[QuickSettingKeyMod] Stack trace: " + e.getClass().getSimpleName() +
                            " at " + (e.getStackTrace().length > 0 ? e.getStackTrace()[0] : "unknown"));
                }
            }
        }

        // Process jukebox sound feature separately
        if (jukeboxSoundFeature != null && jukeboxSoundFeature.isEnabled()) {
            try {
                jukeboxSoundFeature.handleInput(client);
            } catch (Exception e) {
                System.err.println("[QuickSettingKeyMod] Error handling input for jukebox sound feature: "
                        + e.getMessage());
                if (ModConfig.DEBUG_MODE) {
                    System.err.println("[QuickSettingKeyMod] Stack trace: " + e.getClass().getSimpleName() +
                            " at " + (e.getStackTrace().length > 0 ? e.getStackTrace()[0] : "unknown"));
                }
            }
        }

        // Process subtitle feature separately
        if (subtitleFeature != null && subtitleFeature.isEnabled()) {
            try {
                // SubtitleFeature flips once per report from its key, so several presses queued
                // since the last call are all applied within this one.
                subtitleFeature.handleInput(client);
            } catch (Exception e) {
                System.err.println("[QuickSettingKeyMod] Error handling input for subtitle feature: " + e.getMessage());
                if (ModConfig.DEBUG_MODE) {
                    System.err.println("[QuickSettingKeyMod] Stack trace: " + e.getClass().getSimpleName() +
                            " at " + (e.getStackTrace().length > 0 ? e.getStackTrace()[0] : "unknown"));
                }
            }
        }
    }

    /**
     * Count the registered features that are enabled.
     */
    public int getEnabledFeatureCount() {
        // Counts list members enabled right now. Example: three listed with one disabled in config
        // gives 2 before any slot is added.
        int count = (int) features.stream().filter(AbstractDistanceFeature::isEnabled).count();

        // Include brightness feature in count
        if (brightnessFeature != null && brightnessFeature.isEnabled()) {
            // Each slot adds 1 only if it is filled and enabled at this moment, so the total lies
            // between 0 and the list size plus 7.
            count++;
        }

        // Include zoom feature in count
        if (zoomFeature != null && zoomFeature.isEnabled()) {
            count++;
        }

        // Include hostile mob sound feature in count
        if (hostileMobSoundFeature != null && hostileMobSoundFeature.isEnabled()) {
            count++;
        }

        // Include friendly mob sound feature in count
        if (friendlyMobSoundFeature != null && friendlyMobSoundFeature.isEnabled()) {
            count++;
        }

        // Include music sound feature in count
        if (musicSoundFeature != null && musicSoundFeature.isEnabled()) {
            count++;
        }

        // Include jukebox sound feature in count
        if (jukeboxSoundFeature != null && jukeboxSoundFeature.isEnabled()) {
            count++;
        }

        // Include subtitle feature in count
        if (subtitleFeature != null && subtitleFeature.isEnabled()) {
            count++;
        }

        // Example: 2 from the list plus zoom and subtitle enabled returns 4.
        return count;
    }

    /**
     * Clear all registered features (useful for cleanup).
     */
    public void clearAllFeatures() {
        if (ModConfig.DEBUG_MODE) {
            System.out.println("[QuickSettingKeyMod] Clearing all features");
        }

        // List entries are dropped without any reset call. Of the slots, only brightness and zoom
        // get a reset before being cleared.
        features.clear();

        if (brightnessFeature != null) {
            // Reset brightness before clearing
            brightnessFeature.resetBrightnessOnExit();
            // Nulled after the reset so later walks skip the slot and a second clear does not call
            // resetBrightnessOnExit again.
            brightnessFeature = null;
        }

        if (zoomFeature != null) {
            // Reset zoom before clearing
            zoomFeature.resetZoom(class_310.method_1551());
            zoomFeature = null;
        }

        // Clear hostile mob sound feature
        hostileMobSoundFeature = null;

        // Clear friendly mob sound feature
        friendlyMobSoundFeature = null;

        // Clear music sound feature
        musicSoundFeature = null;

        // Clear jukebox sound feature
        jukeboxSoundFeature = null;

        // Clear subtitle feature
        subtitleFeature = null;
    }

    /**
     * Validate that all features are properly configured.
     * 
     * @return true if all features are valid, false otherwise
     */
    public boolean validateFeatures() {
        // Returns false at the first invalid feature, so later problems are not reported by the
        // same call.
        for (AbstractDistanceFeature feature : features) {
            // Distance features need both keys, as does brightness below. Zoom and the toggle
            // features need one key each.
            if (feature.getIncreaseKey() == null || feature.getDecreaseKey() == null) {
                System.err.println("[QuickSettingKeyMod] Invalid feature: " + feature.getFeatureName());
                return false;
            }
        }

        // Validate brightness feature separately
        if (brightnessFeature != null) {
            // Brightness is held outside the list, so its two keys are read through its own
            // getters.
            if (brightnessFeature.getIncreaseBrightnessKey() == null
                    || brightnessFeature.getDecreaseBrightnessKey() == null) {
                System.err.println("[QuickSettingKeyMod] Invalid brightness feature: "
                        + brightnessFeature.getFeatureName());
                return false;
            }
        }

        // Validate zoom feature separately
        if (zoomFeature != null) {
            // getToggleZoomKey returns the field assigned in ZoomFeature's constructor from
            // KeyBindingHelper.registerKeyBinding.
            if (zoomFeature.getToggleZoomKey() == null) {
                System.err.println("[QuickSettingKeyMod] Invalid zoom feature: " + zoomFeature.getFeatureName());
                return false;
            }
        }

        // Validate hostile mob sound feature separately
        if (hostileMobSoundFeature != null) {
            if (hostileMobSoundFeature.getToggleKey() == null) {
                System.err.println("[QuickSettingKeyMod] Invalid hostile mob sound feature: "
                        + hostileMobSoundFeature.getFeatureName());
                return false;
            }
        }

        // Validate friendly mob sound feature separately
        if (friendlyMobSoundFeature != null) {
            if (friendlyMobSoundFeature.getToggleKey() == null) {
                System.err.println("[QuickSettingKeyMod] Invalid friendly mob sound feature: "
                        + friendlyMobSoundFeature.getFeatureName());
                return false;
            }
        }

        // Validate music sound feature separately
        if (musicSoundFeature != null) {
            if (musicSoundFeature.getToggleKey() == null) {
                System.err.println("[QuickSettingKeyMod] Invalid music sound feature: " +
                        musicSoundFeature.getFeatureName());
                return false;
            }
        }

        // Validate jukebox sound feature separately
        if (jukeboxSoundFeature != null) {
            if (jukeboxSoundFeature.getToggleKey() == null) {
                System.err.println("[QuickSettingKeyMod] Invalid jukebox sound feature: " +
                        jukeboxSoundFeature.getFeatureName());
                return false;
            }
        }

        // Validate subtitle feature separately
        if (subtitleFeature != null) {
            // Empty slots are skipped, so a handler with nothing registered validates as true.
            // getToggleKey returns the binding SubtitleFeature registered in its constructor.
            if (subtitleFeature.getToggleKey() == null) {
                System.err.println("[QuickSettingKeyMod] Invalid subtitle feature: " +
                        subtitleFeature.getFeatureName());
                return false;
            }
        }

        // Reached only when every list member and every filled slot has all of its keys.
        return true;
    }
}

/*
 * Binds one key to a boolean option reached through client.field_1690.method_42443() and keeps
 * ModConfig in step with it. initialize copies the saved ModConfig value into that option once.
 * handleInput then flips the option each time method_1436 reports true. Every flip writes the
 * option, saves the new value with ModConfig.setSubtitleEnabled and shows a short message to
 * field_1724.
 */
package net.lanvotia.features;

import net.lanvotia.config.ModConfig;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

public class SubtitleFeature {
    private final class_304 toggleKey;
    /**
     * Set only after the option has been written. It stays false while field_1690 is null, so
     * initialize can be called again on later ticks until it takes effect.
     */
    private boolean initialized = false;

    public SubtitleFeature() {
        // Each construction registers another binding under the same translation key through the
        // Fabric helper.
        this.toggleKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.quicksettingkeymod.toggle_subtitle",
                class_3675.class_307.field_1668,
                class_3675.field_16237.method_1444(),
                "category.quicksettingkeymod.quick_settings"));
    }

    public void initialize(class_310 client) {
        if (initialized || client.field_1690 == null) {
            return; // Already initialized or options not ready
        }

        // Load the saved subtitle state from config and apply it to game
        boolean savedSubtitleState = ModConfig.getSubtitleEnabled();
        // The ModConfig value replaces whatever the option held before, so the value saved by the
        // last toggle is restored at start.
        client.field_1690.method_42443().method_41748(savedSubtitleState);

        initialized = true;

        if (ModConfig.DEBUG_MODE) {
            System.out.println(
                    "[QuickSettingKeyMod] " + getFeatureName() + " initialized with state: " + savedSubtitleState);
        }
    }

    public void handleInput(class_310 client) {
        if (client.field_1724 == null || client.field_1690 == null) {
            return; // Game not loaded
        }

        // Toggle once for every queued key press
        while (toggleKey.method_1436()) {
            // Each pass flips the live value, so two reports in one call cancel out: OFF to ON to
            // OFF, and the config ends at OFF as well.
            toggleSubtitle(client);
        }
    }

    private void toggleSubtitle(class_310 client) {
        // Read from the option rather than from a cached field, so a value changed outside this
        // class is the base for the flip.
        boolean currentState = client.field_1690.method_42443().method_41753();
        boolean newState = !currentState;

        // Apply the toggle
        client.field_1690.method_42443().method_41748(newState);

        // Save the new state to config
        ModConfig.setSubtitleEnabled(newState);

        // Show feedback message
        showStateMessage(client, newState);

        if (ModConfig.DEBUG_MODE) {
            System.out.println(
                    "[QuickSettingKeyMod] " + getFeatureName() + " auto-detected: " +
                            (currentState ? "ON" : "OFF") + " \u2192 toggled to: " + (newState ? "ON" : "OFF"));
        }
    }

    private void showStateMessage(class_310 client, boolean isOn) {
        if (client.field_1724 != null) {
            class_2561 featureName = class_2561.method_43471("message.quicksettingkeymod.subtitle_name");
            class_2561 statusText = class_2561.method_43471(isOn ? "message.quicksettingkeymod.on" : "message.quicksettingkeymod.off");

            // Use green for ON, red for OFF
            String color = isOn ? "\u00a7a" : "\u00a7c";

            // Both translated texts are resolved with getString and joined with formatting codes
            // into one literal text. The true argument is the flag the code marks as the action
            // bar.
            client.field_1724.method_7353(
                    class_2561.method_43470(
                            featureName.getString() + "\u00a77: " + color + statusText.getString()),
                    true // Action bar message
            );
        }
    }

    public class_304 getToggleKey() {
        return toggleKey;
    }

    public String getFeatureName() {
        return "Subtitle";
    }

    public boolean isEnabled() {
        return ModConfig.ENABLE_SUBTITLE;
    }

    public boolean isInitialized() {
        return initialized;
    }
}

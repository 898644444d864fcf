/*
 * While a key is held, replaces an integer option read via method_41808 with ModConfig.ZOOM_FOV
 * and cuts the option read via method_42495 to a quarter, restoring both on release. handleInput
 * compares the held state from method_1434 with isZoomed and acts only when they differ, so
 * startZoom and stopZoom strictly alternate. startZoom saves the current values before overwriting
 * them, and stopZoom writes those saved values back. resetZoom lets the owner restore them at
 * teardown.
 */
package net.lanvotia.features;

import net.lanvotia.config.ModConfig;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

public class ZoomFeature {
    private final class_304 zoomKey;
    /**
     * True exactly between startZoom and stopZoom. It keeps a held key from saving the already
     * zoomed values as the originals on the next call.
     */
    private boolean isZoomed = false;
    private int originalFOV = 70;
    /**
     * Meaningful only while isZoomed is true; every startZoom overwrites it.
     */
    private double originalMouseSensitivity;
    private static final double ZOOM_MOUSE_SENSITIVITY_MULTIPLIER = 0.25; // Reduce sensitivity to 25%

    public ZoomFeature() {
        this.zoomKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.quicksettingkeymod.zoom",
                class_3675.class_307.field_1668,
                class_3675.field_16237.method_1444(),
                "category.quicksettingkeymod.quick_settings"));
    }

    public void handleInput(class_310 client) {
        // While field_1724 is null nothing changes, so an active zoom and its saved values persist
        // until a later call sees the key released.
        if (client.field_1724 == null) {
            return; // Game not loaded
        }

        // Held state rather than a press count: holding the key keeps zoom on across calls, and
        // releasing it ends zoom on the next call.
        boolean shouldZoom = zoomKey.method_1434();

        if (shouldZoom && !isZoomed) {
            // Start zooming
            startZoom(client);
        } else if (!shouldZoom && isZoomed) {
            // Stop zooming
            stopZoom(client);
        }
    }

    private void startZoom(class_310 client) {
        // Store original FOV (get current value before changing)
        originalFOV = client.field_1690.method_41808().method_41753();

        // Apply zoom FOV
        client.field_1690.method_41808().method_41748(ModConfig.ZOOM_FOV);

        // Store and reduce mouse sensitivity for precision
        originalMouseSensitivity = client.field_1690.method_42495().method_41753();
        // Example: a saved sensitivity of 0.5 becomes 0.5 × 0.25 = 0.125 while zoomed.
        double zoomMouseSensitivity = originalMouseSensitivity * ZOOM_MOUSE_SENSITIVITY_MULTIPLIER;
        client.field_1690.method_42495().method_41748(zoomMouseSensitivity);

        isZoomed = true;

        if (ModConfig.DEBUG_MODE) {
            System.out.println("[QuickSettingKeyMod] Zoom started:");
            System.out.println("  - FOV set to: " + ModConfig.ZOOM_FOV);
            System.out.println(
                    "  - Mouse sensitivity: " + originalMouseSensitivity + " \u2192 " + zoomMouseSensitivity);
        }
    }

    /**
     * Restores the stored values instead of dividing back, so 0.125 returns to exactly 0.5.
     */
    private void stopZoom(class_310 client) {
        // Restore original FOV
        client.field_1690.method_41808().method_41748(originalFOV);

        // Restore original mouse sensitivity
        client.field_1690.method_42495().method_41748(originalMouseSensitivity);

        isZoomed = false;

        if (ModConfig.DEBUG_MODE) {
            System.out.println("[QuickSettingKeyMod] Zoom stopped:");
            System.out.println("  - FOV restored to: " + originalFOV);
            System.out.println("  - Mouse sensitivity restored to: " + originalMouseSensitivity);
        }
    }

    public void resetZoom(class_310 client) {
        // There is nothing to restore unless zoomed. KeyInputHandler.clearAllFeatures calls this
        // before dropping the feature.
        if (isZoomed && client != null) {
            stopZoom(client);
        }
    }

    public String getFeatureName() {
        return "Zoom";
    }

    public class_304 getToggleZoomKey() {
        return zoomKey;
    }

    public boolean isEnabled() {
        return ModConfig.ENABLE_ZOOM;
    }

    public boolean isZoomed() {
        return isZoomed;
    }

    /**
     * Reads the live option, so while zoomed this returns the reduced value, not
     * originalMouseSensitivity.
     */
    public double getCurrentMouseSensitivity(class_310 client) {
        return client.field_1690.method_42495().method_41753();
    }
}

/*
 * Connects one game option, the value behind client.field_1690.method_41808(), to the debounced
 * step flow of AbstractDistanceFeature. Both keys start unbound, and the limits and step come from
 * ModConfig. The first getCurrentValue call made while client.field_1724 is non-null copies the
 * FOV stored in ModConfig into that option, so every later step starts from the stored value.
 * setValue clamps, writes the option and stores the result back in ModConfig.
 */
package net.lanvotia.features;

import net.lanvotia.config.ModConfig;
import net.lanvotia.config.core.ConfigUtils;
import net.minecraft.class_310;
import net.minecraft.class_3675;

public class FOVFeature extends AbstractDistanceFeature {
  /**
   * Stays false until a read happens with field_1724 present, so the stored FOV is pushed into the
   * option at most once per instance.
   */
  private boolean fovLoaded = false;

  public FOVFeature() {
    super(
        "FOV",
        "key.quicksettingkeymod.increase_fov",
        "key.quicksettingkeymod.decrease_fov",
        "category.quicksettingkeymod.quick_settings",
        class_3675.field_16237.method_1444(),
        class_3675.field_16237.method_1444(),
        ModConfig.MIN_FOV,
        ModConfig.MAX_FOV,
        ModConfig.FOV_STEP);
  }

  @Override
  protected int getCurrentValue(class_310 client) {
    // Load FOV from config once when player is available
    if (!fovLoaded && client.field_1724 != null) {
      loadAndApplyFOV(client);
      fovLoaded = true;
    }

    // After the one-time load this returns the value just copied from ModConfig, which the base
    // class takes as originalValue and pendingValue for the first step.
    return client.field_1690.method_41808().method_41753();
  }

  @Override
  protected void setValue(class_310 client, int value) {
    int clampedValue = ConfigUtils.clamp(value, ModConfig.MIN_FOV, ModConfig.MAX_FOV);
    client.field_1690.method_41808().method_41748(clampedValue);
    ModConfig.setCurrentFOV(clampedValue);
    if (ModConfig.DEBUG_MODE) {
      System.out.println("[QuickSettingKeyMod] FOV changed to: " + clampedValue);
    }
  }

  /**
   * Load and apply saved FOV from config
   */
  private void loadAndApplyFOV(class_310 client) {
    int savedFOV = ModConfig.getCurrentFOV();
    client.field_1690.method_41808().method_41748(savedFOV);
    if (ModConfig.DEBUG_MODE) {
      System.out.println("[QuickSettingKeyMod] Loaded FOV from config: " + savedFOV);
    }
  }

  @Override
  protected String getFeatureNameKey() {
    return "message.quicksettingkeymod.fov_name";
  }

  @Override
  protected void showChangeMessage(class_310 client, int newValue) {
    sendFeatureChangedMessage(client, "message.quicksettingkeymod.fov_changed", newValue);
  }

  @Override
  protected void showMaxMessage(class_310 client) {
    sendFeatureMessage(client, "message.quicksettingkeymod.fov_max", "message.quicksettingkeymod.message_max",
        maxValue);
  }

  @Override
  protected void showMinMessage(class_310 client) {
    sendFeatureMessage(client, "message.quicksettingkeymod.fov_min", "message.quicksettingkeymod.message_min",
        minValue);
  }

  @Override
  public boolean isEnabled() {
    return ModConfig.ENABLE_FOV;
  }
}

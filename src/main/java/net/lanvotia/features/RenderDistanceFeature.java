/*
 * Drives the option returned by client.field_1690.method_42503() through the debounced increase
 * and decrease handling of AbstractDistanceFeature, with both keys unbound by default. The limits
 * and the step come from ModConfig. On the first read made while client.field_1724 exists, the
 * render distance stored in ModConfig is written into that option, and steps then count from it.
 * setValue clamps the final debounced value, writes it to the option and persists it to ModConfig.
 */
package net.lanvotia.features;

import net.lanvotia.config.ModConfig;
import net.lanvotia.config.core.ConfigUtils;
import net.minecraft.class_310;
import net.minecraft.class_3675;

public class RenderDistanceFeature extends AbstractDistanceFeature {
  /**
   * Only set once field_1724 is non-null, so reads made before then return the option unchanged
   * and the load is still pending.
   */
  private boolean renderDistanceLoaded = false;

  public RenderDistanceFeature() {
    super(
        "Render Distance",
        "key.quicksettingkeymod.increase_render_distance",
        "key.quicksettingkeymod.decrease_render_distance",
        "category.quicksettingkeymod.quick_settings",
        class_3675.field_16237.method_1444(),
        class_3675.field_16237.method_1444(),
        ModConfig.MIN_RENDER_DISTANCE,
        ModConfig.MAX_RENDER_DISTANCE,
        ModConfig.RENDER_STEP);
  }

  @Override
  protected int getCurrentValue(class_310 client) {
    // Load render distance from config once when player is available
    if (!renderDistanceLoaded && client.field_1724 != null) {
      loadAndApplyRenderDistance(client);
      renderDistanceLoaded = true;
    }

    // This runs after the possible load, so the first key press reads the config value, not
    // whatever the option held before.
    return client.field_1690.method_42503().method_41753();
  }

  @Override
  protected void setValue(class_310 client, int value) {
    // These are the same bounds given to super, so values from handleIncrease and handleDecrease
    // already lie inside. Any value above MAX_RENDER_DISTANCE would become MAX_RENDER_DISTANCE.
    int clampedValue = ConfigUtils.clamp(value, ModConfig.MIN_RENDER_DISTANCE, ModConfig.MAX_RENDER_DISTANCE);
    client.field_1690.method_42503().method_41748(clampedValue);
    ModConfig.setCurrentRenderDistance(clampedValue);
    if (ModConfig.DEBUG_MODE) {
      System.out.println("[QuickSettingKeyMod] Render Distance changed to: " + clampedValue);
    }
  }

  /**
   * Load and apply saved render distance from config
   */
  private void loadAndApplyRenderDistance(class_310 client) {
    int savedRenderDistance = ModConfig.getCurrentRenderDistance();
    client.field_1690.method_42503().method_41748(savedRenderDistance);
    if (ModConfig.DEBUG_MODE) {
      System.out.println("[QuickSettingKeyMod] Loaded render distance from config: " + savedRenderDistance);
    }
  }

  @Override
  protected String getFeatureNameKey() {
    return "message.quicksettingkeymod.render_distance_name";
  }

  @Override
  protected void showChangeMessage(class_310 client, int newValue) {
    sendFeatureChangedMessage(client, "message.quicksettingkeymod.render_distance_changed", newValue);
  }

  @Override
  protected void showMaxMessage(class_310 client) {
    sendFeatureMessage(client, "message.quicksettingkeymod.render_distance_max",
        "message.quicksettingkeymod.message_max", maxValue);
  }

  @Override
  protected void showMinMessage(class_310 client) {
    sendFeatureMessage(client, "message.quicksettingkeymod.render_distance_min",
        "message.quicksettingkeymod.message_min", minValue);
  }

  @Override
  public boolean isEnabled() {
    return ModConfig.ENABLE_RENDER_DISTANCE;
  }
}

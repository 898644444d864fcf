/*
 * Ties the option returned by client.field_1690.method_42510() to the step, preview and
 * delayed-apply cycle of AbstractDistanceFeature. It uses the simulation bounds and step from
 * ModConfig, and both keys start unbound. The first getCurrentValue call made with
 * client.field_1724 present loads the distance stored in ModConfig into the option once. setValue
 * later clamps the settled value, writes it and saves it back to ModConfig, so that the next load
 * restores it.
 */
package net.lanvotia.features;

import net.lanvotia.config.ModConfig;
import net.lanvotia.config.core.ConfigUtils;
import net.minecraft.class_310;
import net.minecraft.class_3675;

public class SimulationDistanceFeature extends AbstractDistanceFeature {
  /**
   * Guards the one-time load, and is only set once field_1724 is non-null.
   */
  private boolean simulationDistanceLoaded = false;

  public SimulationDistanceFeature() {
    super(
        "Simulation Distance",
        "key.quicksettingkeymod.increase_simulation_distance",
        "key.quicksettingkeymod.decrease_simulation_distance",
        "category.quicksettingkeymod.quick_settings",
        class_3675.field_16237.method_1444(),
        class_3675.field_16237.method_1444(),
        ModConfig.MIN_SIMULATION_DISTANCE,
        ModConfig.MAX_SIMULATION_DISTANCE,
        ModConfig.SIMULATION_STEP);
  }

  @Override
  protected int getCurrentValue(class_310 client) {
    // Load simulation distance from config once when player is available
    if (!simulationDistanceLoaded && client.field_1724 != null) {
      // The stored value goes into the option here without clamping, unlike setValue.
      loadAndApplySimulationDistance(client);
      simulationDistanceLoaded = true;
    }

    return client.field_1690.method_42510().method_41753();
  }

  @Override
  protected void setValue(class_310 client, int value) {
    int clampedValue = ConfigUtils.clamp(value, ModConfig.MIN_SIMULATION_DISTANCE, ModConfig.MAX_SIMULATION_DISTANCE);
    client.field_1690.method_42510().method_41748(clampedValue);
    // The option is written first, then saved to ModConfig, which loadAndApplySimulationDistance
    // reads on the next load.
    ModConfig.setCurrentSimulationDistance(clampedValue);
    if (ModConfig.DEBUG_MODE) {
      System.out.println("[QuickSettingKeyMod] Simulation Distance changed to: " + clampedValue);
    }
  }

  /**
   * Load and apply saved simulation distance from config
   */
  private void loadAndApplySimulationDistance(class_310 client) {
    int savedSimulationDistance = ModConfig.getCurrentSimulationDistance();
    client.field_1690.method_42510().method_41748(savedSimulationDistance);
    if (ModConfig.DEBUG_MODE) {
      System.out.println("[QuickSettingKeyMod] Loaded simulation distance from config: " + savedSimulationDistance);
    }
  }

  @Override
  protected String getFeatureNameKey() {
    return "message.quicksettingkeymod.simulation_distance_name";
  }

  @Override
  protected void showChangeMessage(class_310 client, int newValue) {
    sendFeatureChangedMessage(client, "message.quicksettingkeymod.simulation_distance_changed", newValue);
  }

  @Override
  protected void showMaxMessage(class_310 client) {
    // Shows maxValue, the bound passed to super, because handleIncrease calls this only when
    // pendingValue already equals that bound.
    sendFeatureMessage(client, "message.quicksettingkeymod.simulation_distance_max",
        "message.quicksettingkeymod.message_max", maxValue);
  }

  @Override
  protected void showMinMessage(class_310 client) {
    sendFeatureMessage(client, "message.quicksettingkeymod.simulation_distance_min",
        "message.quicksettingkeymod.message_min", minValue);
  }

  @Override
  public boolean isEnabled() {
    return ModConfig.ENABLE_SIMULATION_DISTANCE;
  }
}

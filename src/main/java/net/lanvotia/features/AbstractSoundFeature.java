package net.lanvotia.features;

import net.lanvotia.config.ModConfig;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3419;
import net.minecraft.class_3675;

/**
 * Abstract base class for sound toggle features.
 * Implements the Template Method pattern.
 */
public abstract class AbstractSoundFeature {
  /**
   * Built from abstract getters during the base constructor, before subclass fields exist, so
   * those overrides must not read instance fields.
   */
  protected final class_304 toggleKey;
  /**
   * Volume restored when toggling on; 1.0 applies until initialize or a toggle-off replaces it.
   */
  protected double savedVolume = 1.0; // Default to full volume
  protected boolean isInitialized = false;

  /**
   * Constructor for sound feature
   */
  public AbstractSoundFeature() {
    // Initialize the key binding
    this.toggleKey = KeyBindingHelper.registerKeyBinding(new class_304(
        getToggleKeyTranslation(),
        class_3675.class_307.field_1668,
        class_3675.field_16237.method_1444(), // Default unbound key
        getKeyCategoryTranslation()));
  }

  /**
   * Initialize the feature (should be called when the player is available)
   */
  public void initialize(class_310 client) {
    // Runs at most once; a null client or field_1690 leaves it uninitialized, so a later call
    // tries again.
    if (isInitialized || client == null || client.field_1690 == null) {
      return;
    }

    // Get current volume from game settings
    double currentGameVolume = client.field_1690.method_45578(getSoundCategory()).method_41753();
    
    // Try to load saved original volume from config
    double configVolume = getSavedOriginalVolume();
    // A negative stored value means no original volume has been saved yet.
    if (configVolume < 0) {
      // No config exists, save current volume as original
      savedVolume = currentGameVolume > 0.0 ? currentGameVolume : getDefaultRestoreVolume();
      setSavedOriginalVolume(savedVolume);
    } else {
      // Config exists, start from the saved original volume
      savedVolume = configVolume;
      // If game volume is 0, sound was turned off earlier - keep the saved original volume
      if (currentGameVolume > 0.0 && currentGameVolume != savedVolume) {
        // Game volume changed directly, treat as new original volume
        savedVolume = currentGameVolume;
        // Example: stored 0.8 and game 0.5 make 0.5 the new original; game 0.0 keeps 0.8.
        setSavedOriginalVolume(savedVolume);
      }
    }
    
    isInitialized = true;
    
    if (ModConfig.DEBUG_MODE) {
      System.out.println("[QuickSettingKeyMod] Initialized " + getFeatureName() + " - Saved volume: " + savedVolume);
    }
  }

  /**
   * Handle key input for this feature
   */
  public void handleInput(class_310 client) {
    // handleInput never calls initialize, so toggling works on whatever savedVolume holds at that
    // point.
    if (client.field_1724 == null) {
      return;
    }

    // Handle toggle key
    while (toggleKey.method_1436()) {
      toggleSound(client);
    }
  }

  /**
   * Toggle sound on/off
   */
  private void toggleSound(class_310 client) {
    // Any volume above 0.0 counts as on: toggling off from 0.6 saves 0.6 and sets 0.0, and
    // toggling on restores 0.6.
    double currentGameVolume = client.field_1690.method_45578(getSoundCategory()).method_41753();
    
    if (currentGameVolume > 0.0) {
      // Turn sound OFF: Save current volume as original (if different from saved) then set to 0
      if (currentGameVolume != savedVolume) {
        // Volume was changed manually, save as new original
        savedVolume = currentGameVolume;
        setSavedOriginalVolume(savedVolume);
      }
      setVolume(client, 0.0);
      showStateMessage(client, false);
      if (ModConfig.DEBUG_MODE) {
        System.out.println("[QuickSettingKeyMod] " + getFeatureName() + " turned OFF - Saved volume: " + savedVolume);
      }
    } else {
      // Turn sound ON: Restore the original saved volume
      setVolume(client, savedVolume);
      showStateMessage(client, true);
      if (ModConfig.DEBUG_MODE) {
        System.out
            .println("[QuickSettingKeyMod] " + getFeatureName() + " turned ON - Restored volume: " + savedVolume);
      }
    }
  }

  /**
   * Set volume for the specific sound category
   */
  private void setVolume(class_310 client, double volume) {
    client.field_1690.method_45578(getSoundCategory()).method_41748(volume);
  }

  /**
   * Show state change message in action bar
   */
  private void showStateMessage(class_310 client, boolean isOn) {
    if (client.field_1724 != null) {
      class_2561 featureName = class_2561.method_43471(getFeatureNameTranslation());
      class_2561 statusText = class_2561
          .method_43471(isOn ? getOnMessageTranslation() : getOffMessageTranslation());
      // §a (green) marks on, §c (red) marks off, and §7 (gray) colors the separator.
      String color = isOn ? "§a" : "§c";
      client.field_1724.method_7353(
          class_2561.method_43470(featureName.getString() + "§7: " + color + statusText.getString()),
          true);
    }
  }

  // Key binding getter
  public class_304 getToggleKey() {
    return toggleKey;
  }

  // Abstract methods to be implemented by subclasses
  protected abstract class_3419 getSoundCategory();

  protected abstract String getToggleKeyTranslation();

  protected abstract String getKeyCategoryTranslation();

  protected abstract String getFeatureNameTranslation();

  protected abstract String getOnMessageTranslation();

  protected abstract String getOffMessageTranslation();

  public abstract String getFeatureName();

  public abstract boolean isEnabled();

  // Abstract methods for config integration
  protected abstract double getDefaultRestoreVolume();
  
  /**
   * Must return a negative value when nothing is stored; initialize relies on that.
   */
  protected abstract double getSavedOriginalVolume();
  
  protected abstract void setSavedOriginalVolume(double volume);
}

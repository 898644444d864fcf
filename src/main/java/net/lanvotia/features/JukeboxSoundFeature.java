/*
 * Gives AbstractSoundFeature the category class_3419.field_15247 to toggle, along with the key and
 * message translation keys. It keeps the volume to restore in the jukebox entry of ModConfig, so
 * the level survives a restart while muted.
 */
package net.lanvotia.features;

import net.lanvotia.config.ModConfig;
import net.minecraft.class_3419;

public class JukeboxSoundFeature extends AbstractSoundFeature {
  
  @Override
  protected class_3419 getSoundCategory() {
    return class_3419.field_15247;
  }

  @Override
  protected String getToggleKeyTranslation() {
    return "key.quicksettingkeymod.toggle_jukebox_sound";
  }

  @Override
  protected String getKeyCategoryTranslation() {
    return "category.quicksettingkeymod.quick_settings";
  }

  @Override
  protected String getFeatureNameTranslation() {
    return "message.quicksettingkeymod.jukebox_sound_name";
  }

  @Override
  protected String getOnMessageTranslation() {
    return "message.quicksettingkeymod.on";
  }

  @Override
  protected String getOffMessageTranslation() {
    return "message.quicksettingkeymod.off";
  }

  @Override
  public String getFeatureName() {
    return "Jukebox Sound";
  }

  @Override
  public boolean isEnabled() {
    return ModConfig.ENABLE_JUKEBOX_SOUND;
  }

  // Config integration methods
  @Override
  protected double getDefaultRestoreVolume() {
    return ModConfig.JUKEBOX_VOLUME;
  }

  @Override
  protected double getSavedOriginalVolume() {
    return ModConfig.getJukeboxOriginalVolume();
  }

  @Override
  protected void setSavedOriginalVolume(double volume) {
    // initialize and toggleSound both call this when the live game volume is above 0 and differs
    // from the stored original, so a volume the player set by hand becomes the new level to
    // restore.
    ModConfig.setJukeboxOriginalVolume(volume);
  }
}

package net.lanvotia.features;

import java.util.Timer;
import java.util.TimerTask;

import net.lanvotia.config.ModConfig;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

/**
 * Abstract base class for features that manage distance-based settings (FOV, Render Distance,
 * Simulation Distance).
 * Implements the Template Method pattern.
 */
public abstract class AbstractDistanceFeature {
  /**
   * Both keys are registered in the constructor; every constructed instance adds two more bindings
   * through KeyBindingHelper.
   */
  protected final class_304 increaseKey;
  protected final class_304 decreaseKey;
  protected final String featureName;
  protected final int minValue;
  protected final int maxValue;
  protected final int step;

  // Timer state for debouncing
  private Timer debounceTimer;
  /**
   * Presses accumulate on pendingValue, not on the live setting, so several presses within the
   * delay add up before anything is applied.
   */
  private int pendingValue;
  private int originalValue; // Track the original value before changes started
  /**
   * While false, the next press reseeds originalValue and pendingValue from getCurrentValue; true
   * means a burst of presses is in progress.
   */
  private boolean hasPendingChange = false;

  /**
   * Constructor for distance feature
   */
  public AbstractDistanceFeature(String featureName,
      String increaseKeyTranslation,
      String decreaseKeyTranslation,
      String category,
      int increaseKeyCode,
      int decreaseKeyCode,
      int minValue,
      int maxValue,
      int step) {
    this.featureName = featureName;
    this.minValue = minValue;
    this.maxValue = maxValue;
    this.step = step;

    // Register key bindings
    this.increaseKey = KeyBindingHelper.registerKeyBinding(new class_304(
        increaseKeyTranslation,
        class_3675.class_307.field_1668,
        increaseKeyCode,
        category));

    this.decreaseKey = KeyBindingHelper.registerKeyBinding(new class_304(
        decreaseKeyTranslation,
        class_3675.class_307.field_1668,
        decreaseKeyCode,
        category));
  }

  /**
   * Handle key input for this feature
   */
  public void handleInput(class_310 client) {
    // Returns before calling method_1436, so no key state is read while field_1724 is null.
    if (client.field_1724 == null)
      return;

    // Each true result from method_1436 runs one step; all increase presses are handled before any
    // decrease press in the same call.
    while (increaseKey.method_1436()) {
      handleIncrease(client);
    }

    while (decreaseKey.method_1436()) {
      handleDecrease(client);
    }
  }

  /**
   * Handle increase action (template method)
   */
  protected void handleIncrease(class_310 client) {
    int currentValue = getCurrentValue(client);

    // If this is the first change since we started, save the original value
    if (!hasPendingChange) {
      // Seeded only at the start of a burst; later presses build on pendingValue and ignore the
      // live value.
      originalValue = currentValue;
      pendingValue = currentValue;
    }

    // Example: pendingValue 100, step 5, maxValue 102 gives 102; the next press gives 102 again,
    // so the max message shows and no timer is rescheduled.
    int newValue = Math.min(pendingValue + step, maxValue);
    if (newValue != pendingValue) {
      schedulePendingChange(client, newValue);
    } else {
      showMaxMessage(client);
    }
  }

  /**
   * Handle decrease action (template method)
   */
  protected void handleDecrease(class_310 client) {
    int currentValue = getCurrentValue(client);

    // If this is the first change since we started, save the original value
    if (!hasPendingChange) {
      originalValue = currentValue;
      pendingValue = currentValue;
    }

    // Example: pendingValue 3, step 2, minValue 2 gives 2; the next press stays at 2 and shows the
    // min message.
    int newValue = Math.max(pendingValue - step, minValue);
    if (newValue != pendingValue) {
      schedulePendingChange(client, newValue);
    } else {
      showMinMessage(client);
    }
  }

  /**
   * Schedule a pending change with debouncing
   */
  private void schedulePendingChange(class_310 client, int newValue) {
    pendingValue = newValue;
    hasPendingChange = true;

    // Cancel existing timer
    if (debounceTimer != null) {
      // Cancelling restarts the delay, so the value is applied only after DEBOUNCE_DELAY_MS passes
      // with no further press.
      debounceTimer.cancel();
    }

    // Show preview message
    showPreviewMessage(client, newValue);

    // Create new timer
    debounceTimer = new Timer();
    // run executes on the Timer's own thread, so it hands the change to the game thread, which
    // also handles input.
    debounceTimer.schedule(new TimerTask() {
      @Override
      public void run() {
        client.execute(() -> applyPendingChange(client));
      }
    }, ModConfig.DEBOUNCE_DELAY_MS);
  }

  /**
   * Apply the pending change
   */
  private void applyPendingChange(class_310 client) {
    if (!hasPendingChange) {
      return;
    }

    // Only apply and show message if the final value is different from original
    if (pendingValue != originalValue) {
      setValue(client, pendingValue);
      showChangeMessage(client, pendingValue);
    }
    // The burst ends even when nothing was applied: +5 then -5 returns to originalValue, so no
    // value is set and no message is sent.
    hasPendingChange = false;
    debounceTimer.cancel(); // Ends the timer's thread
    debounceTimer = null;
  }

  /**
   * Show preview message when requesting a change
   */
  private void showPreviewMessage(class_310 client, int previewValue) {
    if (client.field_1724 != null) {
      // Integer division: 1500 ms shows as 1 and 500 ms as 0.
      int delaySeconds = ModConfig.DEBOUNCE_DELAY_MS / 1000;
      class_2561 featureNameTranslated = class_2561.method_43471(getFeatureNameKey());
      client.field_1724.method_7353(
          class_2561.method_43469("message.quicksettingkeymod.distance_preview",
              featureNameTranslated.getString(), previewValue, delaySeconds),
          true);
    }
  }

  // Abstract methods to be implemented by subclasses
  protected abstract int getCurrentValue(class_310 client);

  /**
   * Receives pendingValue, already kept within minValue..maxValue by the step clamping.
   */
  protected abstract void setValue(class_310 client, int value);

  protected abstract void showChangeMessage(class_310 client, int newValue);

  protected abstract void showMaxMessage(class_310 client);

  protected abstract void showMinMessage(class_310 client);

  public String getFeatureName() {
    return featureName;
  }

  // Key binding getters
  public class_304 getIncreaseKey() {
    return increaseKey;
  }

  public class_304 getDecreaseKey() {
    return decreaseKey;
  }

  // Abstract method to get the feature name translation key
  protected abstract String getFeatureNameKey();

  // Helper methods for common message patterns
  protected void sendFeatureMessage(class_310 client, String messageKey, String messageTypeKey, int value) {
    // Arguments in order: translated feature name, translated message type, value; nothing is sent
    // while field_1724 is null.
    if (client.field_1724 != null) {
      class_2561 featureName = class_2561.method_43471(getFeatureNameKey());
      class_2561 messageType = class_2561.method_43471(messageTypeKey);
      client.field_1724.method_7353(
          class_2561.method_43469(messageKey, featureName.getString(), messageType.getString(), value),
          true);
    }
  }

  /**
   * Unlike sendFeatureMessage, this passes only the feature name and the value.
   */
  protected void sendFeatureChangedMessage(class_310 client, String messageKey, int value) {
    if (client.field_1724 != null) {
      class_2561 featureName = class_2561.method_43471(getFeatureNameKey());
      client.field_1724.method_7353(
          class_2561.method_43469(messageKey, featureName.getString(), value),
          true);
    }
  }

  public abstract boolean isEnabled();
}

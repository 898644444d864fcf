// Stand-in for a Minecraft key binding, not the game: the host presses, holds and releases it.
package net.minecraft;

public class class_304 {
    private final String translationKey;
    private int timesPressed;
    private boolean pressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
    }

    /** True once for each queued press. */
    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }

    /** True while the key is held. */
    public boolean method_1434() {
        return pressed;
    }

    public String getTranslationKey() {
        return translationKey;
    }

    /** For the host: queues one press. */
    public void press() {
        timesPressed++;
    }

    /** For the host: the key goes down or comes up. */
    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }
}

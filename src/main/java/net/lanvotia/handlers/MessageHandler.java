package net.lanvotia.handlers;

/**
 * Lazily created singleton that reports the mod's state on the console.
 */
public class MessageHandler {

    private static MessageHandler instance;

    public static MessageHandler getInstance() {
        if (instance == null) {
            instance = new MessageHandler();
        }
        return instance;
    }

    public void showInitMessage(String featureName, boolean enabled) {
        System.out.println("[QuickSettingKeyMod] " + featureName + " feature " + (enabled ? "enabled" : "disabled"));
    }
}

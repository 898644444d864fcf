// Stand-in for the Fabric API's key binding registry, not the real API: keeps each binding so the host can press it.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_304;

public final class KeyBindingHelper {
    private static final Map<String, class_304> BINDINGS = new HashMap<>();

    public static class_304 registerKeyBinding(class_304 binding) {
        BINDINGS.put(binding.getTranslationKey(), binding);
        return binding;
    }

    /** For the host: the binding registered under this translation key, or null. */
    public static class_304 getBinding(String translationKey) {
        return BINDINGS.get(translationKey);
    }
}

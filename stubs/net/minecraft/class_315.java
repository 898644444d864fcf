// Stand-in for Minecraft's options, not the game: the options the mod reads and sets, at the game's defaults.
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;

/**
 * The game's options are loaded from and saved to options.txt. This stub keeps them in memory
 * only, and each new instance starts at these defaults.
 */
public class class_315 {
    private final class_7172<Integer> fov = new class_7172<>(70);
    private final class_7172<Integer> viewDistance = new class_7172<>(12);
    private final class_7172<Integer> simulationDistance = new class_7172<>(12);
    private final class_7172<Double> brightness = new class_7172<>(0.5);
    private final class_7172<Double> mouseSensitivity = new class_7172<>(0.5);
    private final class_7172<Boolean> showSubtitles = new class_7172<>(false);
    private final Map<class_3419, class_7172<Double>> soundVolumes = new EnumMap<>(class_3419.class);

    public class_315() {
        for (class_3419 category : class_3419.values()) {
            soundVolumes.put(category, new class_7172<>(1.0));
        }
    }

    public class_7172<Integer> method_41808() {
        return fov;
    }

    public class_7172<Integer> method_42503() {
        return viewDistance;
    }

    public class_7172<Integer> method_42510() {
        return simulationDistance;
    }

    public class_7172<Double> method_42473() {
        return brightness;
    }

    public class_7172<Double> method_42495() {
        return mouseSensitivity;
    }

    public class_7172<Boolean> method_42443() {
        return showSubtitles;
    }

    public class_7172<Double> method_45578(class_3419 category) {
        return soundVolumes.get(category);
    }
}

/*
 * Lets the player step the game's brightness up and down with two registered key bindings,
 * including values above 1.0. At construction it searches the options object of
 * class_310.method_1551() for a gamma field by reflection. getCurrentBrightnessValue and
 * setBrightnessValue use that field when it was found and otherwise fall back to method_42473 on
 * the options. handleInput is meant to be called repeatedly: it applies the ModConfig value once,
 * then watches for screens opening and closing, forcing 1.0 while a screen is shown and restoring
 * the earlier value afterwards, and finally drains key presses. Only key steps are written to
 * ModConfig; screen swaps and resetBrightnessOnExit change the live value alone.
 */
package net.lanvotia.features;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.lanvotia.config.ModConfig;
import net.lanvotia.utils.TranslationKeys;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

public class BrightnessFeature {
    private final class_304 increaseBrightnessKey;
    private final class_304 decreaseBrightnessKey;
    /**
     * Set by initReflection and may hold a candidate whose value read null, so every user also
     * checks reflectionWorking before touching it.
     */
    private Field gammaField;
    /**
     * Becomes true only when a candidate field reads non-null on the options object, and nothing
     * sets it true later, so a failed lookup at construction lasts for the object's lifetime.
     */
    private boolean reflectionWorking = false;
    /**
     * Guards the one-time apply in handleInput; nothing resets it, so resetBrightnessOnExit does
     * not trigger a reload.
     */
    private boolean brightnessLoaded = false;
    /**
     * Captured when a screen opens and written back when it closes; stays 1.0 until the first
     * capture.
     */
    private double savedBrightnessBeforeSettings = 1.0;
    /**
     * Whether the previous checkSettingsState call saw a screen, so that method acts only on open
     * and close transitions.
     */
    private boolean isSettingsOpen = false;

    public BrightnessFeature() {
        // Регистрируем клавиши
        this.increaseBrightnessKey = KeyBindingHelper.registerKeyBinding(new class_304(
                TranslationKeys.INCREASE_BRIGHTNESS,
                class_3675.class_307.field_1668,
                class_3675.field_16237.method_1444(),
                TranslationKeys.QUICK_SETTING_CATEGORY
        ));

        this.decreaseBrightnessKey = KeyBindingHelper.registerKeyBinding(new class_304(
                TranslationKeys.DECREASE_BRIGHTNESS,
                class_3675.class_307.field_1668,
                class_3675.field_16237.method_1444(),
                TranslationKeys.QUICK_SETTING_CATEGORY
        ));

        // Инициализируем reflection при создании
        initReflection();
    }

    /**
     * Runs from the constructor, so class_310.method_1551() and its field_1690 must already exist;
     * a NullPointerException there lands in the outer catch and leaves reflection off.
     */
    private void initReflection() {
        try {
            // Candidates are tried in order, and the first one whose value reads non-null wins.
            String[] possibleFieldNames = {"gamma", "field_1846", "f_92117_", "ao"};
            Class<?> gameOptionsClass = class_310.method_1551().field_1690.getClass();

            for (String fieldName : possibleFieldNames) {
                try {
                    // getDeclaredField searches only the runtime class itself, not its
                    // superclasses; a missing name throws NoSuchFieldException and the loop moves
                    // to the next candidate.
                    gammaField = gameOptionsClass.getDeclaredField(fieldName);
                    gammaField.setAccessible(true);
                    // Access failures here are not caught by the inner handler, so they end the
                    // whole search through the outer catch.
                    Object fieldValue = gammaField.get(class_310.method_1551().field_1690);
                    if (fieldValue != null) {
                        reflectionWorking = true;
                        if (ModConfig.DEBUG_MODE) {
                            System.out.println("[" + ModConfig.MOD_NAME + "] Found gamma field: " + fieldName);
                        }
                        break;
                    }
                } catch (NoSuchFieldException ignored) {}
            }

            if (!reflectionWorking && ModConfig.DEBUG_MODE) {
                System.out.println("[" + ModConfig.MOD_NAME + "] Warning: Could not find gamma field, using alternative method");
            }
        } catch (Exception e) {
            if (ModConfig.DEBUG_MODE) {
                System.out.println("[" + ModConfig.MOD_NAME + "] Error initializing reflection: " + e.getMessage());
            }
            reflectionWorking = false;
        }
    }

    /**
     * The early return also skips the first-time load, so the config value is applied on the first
     * call where client.field_1724 is non-null. The screen check runs before key handling, so a
     * press in the same call acts on the brightness that check has just set.
     */
    public void handleInput(class_310 client) {
        if (client.field_1724 == null) return;

        // Загружаем и применяем сохраненную яркость при первом запуске
        if (!brightnessLoaded) {
            loadAndApplyBrightness();
            brightnessLoaded = true;
        }

        // Проверяем состояние экрана настроек
        checkSettingsState(client);

        // Обрабатываем нажатия клавиш
        while (increaseBrightnessKey.method_1436()) {
            // The loop repeats until method_1436 returns false, and each true result applies one
            // step, so several presses queued before one call each move the value.
            increaseBrightness(client);
        }

        while (decreaseBrightnessKey.method_1436()) {
            decreaseBrightness(client);
        }
    }

    /**
     * Reads the live value rather than the config, adds BRIGHTNESS_STEP and caps at
     * BRIGHTNESS_MAX. With a step of 0.5 and a max of 10.0, 9.8 becomes 10.0 and is stored. At
     * 10.0 the capped sum equals the current value, so nothing is set or saved and only the
     * message is shown again.
     */
    private void increaseBrightness(class_310 client) {
        double currentBrightness = getCurrentBrightnessValue(client);
        double newBrightness = Math.min(currentBrightness + ModConfig.BRIGHTNESS_STEP, ModConfig.BRIGHTNESS_MAX);

        if (newBrightness != currentBrightness) {
            setBrightnessValue(client, newBrightness);
            // Only key steps reach ModConfig; every other write in this class changes the live
            // value alone.
            ModConfig.setCurrentBrightness(newBrightness);
            showBrightnessMessage(client, newBrightness);

            if (ModConfig.DEBUG_MODE) {
                System.out.println("[" + ModConfig.MOD_NAME + "] Brightness increased to: " +
                        String.format("%.1f", newBrightness) + " (" +
                        String.format("%.0f", newBrightness * 100) + "%)");
            }
        } else {
            showBrightnessMessage(client, newBrightness);
        }
    }

    /**
     * Subtracts the step and floors at BRIGHTNESS_MIN, which mirrors increaseBrightness; at the
     * floor it only re-shows the message.
     */
    private void decreaseBrightness(class_310 client) {
        double currentBrightness = getCurrentBrightnessValue(client);
        double newBrightness = Math.max(currentBrightness - ModConfig.BRIGHTNESS_STEP, ModConfig.BRIGHTNESS_MIN);

        if (newBrightness != currentBrightness) {
            setBrightnessValue(client, newBrightness);
            ModConfig.setCurrentBrightness(newBrightness);
            showBrightnessMessage(client, newBrightness);

            if (ModConfig.DEBUG_MODE) {
                System.out.println("[" + ModConfig.MOD_NAME + "] Brightness decreased to: " +
                        String.format("%.1f", newBrightness) + " (" +
                        String.format("%.0f", newBrightness * 100) + "%)");
            }
        } else {
            showBrightnessMessage(client, newBrightness);
        }
    }

    /**
     * Takes the client from class_310.method_1551() rather than from the handleInput argument; if
     * that is null nothing is applied, yet handleInput still marks the load as done.
     */
    private void loadAndApplyBrightness() {
        class_310 client = class_310.method_1551();
        if (client != null) {
            double savedBrightness = ModConfig.getCurrentBrightness();
            setBrightnessValue(client, savedBrightness);

            if (ModConfig.DEBUG_MODE) {
                System.out.println("[" + ModConfig.MOD_NAME + "] Loaded brightness from config: " +
                        String.format("%.1f", savedBrightness) + " (" +
                        String.format("%.0f", savedBrightness * 100) + "%)");
            }
        }
    }

    /**
     * The reflective path calls the gamma object's public no-argument getValue and expects a
     * Number. Any failure there, including a null or non-Number result, falls through to
     * method_42473().method_41753(), which sits outside the try, so its exceptions reach the
     * caller.
     */
    private double getCurrentBrightnessValue(class_310 client) {
        if (reflectionWorking && gammaField != null) {
            try {
                Object gammaOption = gammaField.get(client.field_1690);
                if (gammaOption != null) {
                    Method getValueMethod = gammaOption.getClass().getMethod("getValue");
                    Object value = getValueMethod.invoke(gammaOption);
                    return ((Number) value).doubleValue();
                }
            } catch (Exception e) {
                if (ModConfig.DEBUG_MODE) {
                    System.out.println("[" + ModConfig.MOD_NAME + "] Error getting brightness value: " + e.getMessage());
                }
            }
        }

        // Fallback метод
        return client.field_1690.method_42473().method_41753();
    }

    /**
     * Tries three ways in turn and stops at the first that returns normally: the reflective
     * setValue, a direct write to the declared field named value on method_42473()'s object, then
     * method_41748 with a clamped value. No path updates ModConfig.
     */
    private void setBrightnessValue(class_310 client, double brightness) {
        if (reflectionWorking && gammaField != null) {
            try {
                Object gammaOption = gammaField.get(client.field_1690);
                if (gammaOption != null) {
                    // getMethod finds only a public setValue declared with exactly an Object
                    // parameter; invoke boxes brightness to a Double.
                    Method setValueMethod = gammaOption.getClass().getMethod("setValue", Object.class);
                    setValueMethod.invoke(gammaOption, brightness);
                    if (ModConfig.DEBUG_MODE) {
                        System.out.println("[" + ModConfig.MOD_NAME + "] Successfully set brightness via reflection (NO SAVE): " + brightness);
                    }
                    return;
                }
            } catch (Exception e) {
                if (ModConfig.DEBUG_MODE) {
                    System.out.println("[" + ModConfig.MOD_NAME + "] Error setting brightness with reflection: " + e.getMessage());
                }
            }
        }

        // Fallback метод - модифицируем SimpleOption напрямую
        try {
            // The field is looked up on the object's runtime class only, and the value is written
            // straight into it without calling any method of the option.
            Field gammaValueField = client.field_1690.method_42473().getClass().getDeclaredField("value");
            gammaValueField.setAccessible(true);
            gammaValueField.set(client.field_1690.method_42473(), brightness);
            if (ModConfig.DEBUG_MODE) {
                System.out.println("[" + ModConfig.MOD_NAME + "] Successfully set brightness via direct field access (NO SAVE): " + brightness);
            }
        } catch (Exception e) {
            if (ModConfig.DEBUG_MODE) {
                System.out.println("[" + ModConfig.MOD_NAME + "] Error with direct field access: " + e.getMessage());
            }

            // Emergency fallback - используем только setValue без тяжелых операций
            try {
                // This last path keeps the value within 0.0 to 1.0, so a request of 2.5 is applied
                // as 1.0 and -0.3 as 0.0.
                double clampedBrightness = Math.max(0.0, Math.min(brightness, 1.0));
                client.field_1690.method_42473().method_41748(clampedBrightness);

                if (brightness > 1.0) {
                    System.setProperty("mod.brightness.override", String.valueOf(brightness));
                }

                if (ModConfig.DEBUG_MODE) {
                    System.out.println("[" + ModConfig.MOD_NAME + "] Fallback method used (runtime only, NO SAVE): " + brightness);
                }
            } catch (Exception e1) {
                if (ModConfig.DEBUG_MODE) {
                    System.out.println("[" + ModConfig.MOD_NAME + "] All methods failed: " + e1.getMessage());
                }
            }
        }
    }

    /**
     * Does nothing while client.field_1724 is null. The percent is rounded, so 2.346 shows as 235.
     * With 0.75 the text is the translated name followed by §7: then §f75%.
     */
    private void showBrightnessMessage(class_310 client, double brightness) {
        if (client.field_1724 != null) {
            class_2561 featureName = class_2561.method_43471(TranslationKeys.BRIGHTNESS_NAME);
            int brightnessPercent = (int) Math.round(brightness * 100);

            // Цветовая градация для визуального понимания
            String color = getColorForBrightness(brightness);

            // Создаем сообщение без дублирующих названий
            String message = featureName.getString() + "§7: " + color + brightnessPercent + "%";
            client.field_1724.method_7353(class_2561.method_43470(message), true);
        }
    }

    /**
     * Upper bounds are inclusive and tested in ascending order, so 0.5 gives §7, 5.0 gives §e and
     * 5.01 gives §6; negative values fall into the first branch.
     */
    private String getColorForBrightness(double brightness) {
        if (brightness <= 0.0) {
            return "§8"; // Темно-серый для минимума
        } else if (brightness <= 0.5) {
            return "§7"; // Серый для низкой яркости
        } else if (brightness <= 1.0) {
            return "§f"; // Белый для нормальной яркости
        } else if (brightness <= 5.0) {
            return "§e"; // Желтый для повышенной яркости
        } else if (brightness <= 10.0) {
            return "§6"; // Оранжевый для высокой яркости
        } else {
            return "§c"; // Красный для максимальной яркости
        }
    }

    // Геттеры
    public String getFeatureName() {
        return "Brightness";
    }

    public class_304 getIncreaseBrightnessKey() {
        return increaseBrightnessKey;
    }

    public class_304 getDecreaseBrightnessKey() {
        return decreaseBrightnessKey;
    }

    /**
     * handleInput does not consult this flag, so callers must check it before calling handleInput.
     */
    public boolean isEnabled() {
        return ModConfig.ENABLE_BRIGHTNESS;
    }

    // Метод для сброса яркости при выходе (только в runtime)
    public void resetBrightnessOnExit() {
        // Sets 1.0 through the reflective setter when the gamma field was found, and otherwise
        // through method_41748. If the field was found but reads null, no value is set, yet the
        // state below is still cleared. An exception from either call skips the state reset and
        // property clearing. The value ModConfig holds is left unchanged.
        class_310 client = class_310.method_1551();
        if (client != null) {
            try {
                double defaultBrightness = 1.0;

                // Устанавливаем только в runtime - без тяжелых операций
                if (reflectionWorking && gammaField != null) {
                    Object gammaOption = gammaField.get(client.field_1690);
                    if (gammaOption != null) {
                        Method setValueMethod = gammaOption.getClass().getMethod("setValue", Object.class);
                        setValueMethod.invoke(gammaOption, defaultBrightness);
                    }
                } else {
                    client.field_1690.method_42473().method_41748(defaultBrightness);
                }

                // Сбрасываем состояние настроек
                // Clearing the flag means the next open screen captures a fresh value instead of
                // restoring a stale one.
                isSettingsOpen = false;
                savedBrightnessBeforeSettings = 1.0;

                // Очищаем системные свойства
                System.clearProperty("quicksetting.brightness.value");
                System.clearProperty("quicksetting.brightness.display");
                System.clearProperty("opengl.brightness.multiplier");
                System.clearProperty("mod.brightness.override");
                System.clearProperty("minecraft.gamma");

                if (ModConfig.DEBUG_MODE) {
                    System.out.println("[" + ModConfig.MOD_NAME + "] Brightness and settings state reset on exit (NO SAVE)");
                }
            } catch (Exception e) {
                if (ModConfig.DEBUG_MODE) {
                    System.out.println("[" + ModConfig.MOD_NAME + "] Error resetting brightness on exit: " + e.getMessage());
                }
            }
        }
    }

    // Метод для проверки состояния экрана настроек
    private void checkSettingsState(class_310 client) {
        // Any non-null client.field_1755 counts as open. When a screen opens, the live value is
        // saved and 1.0 is forced. When it closes, the saved value is written back, replacing any
        // key step taken while the screen was up, although ModConfig keeps that step.
        try {
            // Проверяем, открыт ли какой-либо экран
            boolean settingsCurrentlyOpen = client.field_1755 != null;

            if (settingsCurrentlyOpen && !isSettingsOpen) {
                // Экран только открылся - сохраняем текущую яркость и устанавливаем на 1.0
                savedBrightnessBeforeSettings = getCurrentBrightnessValue(client);
                // Writes 1.0 without touching ModConfig, so while the screen is open the player's
                // chosen value lives only in savedBrightnessBeforeSettings.
                setBrightnessValue(client, 1.0);
                isSettingsOpen = true;

                if (ModConfig.DEBUG_MODE) {
                    System.out.println("[" + ModConfig.MOD_NAME + "] Settings opened - brightness temporarily set to 1.0 (saved: " +
                            String.format("%.1f", savedBrightnessBeforeSettings) + ")");
                }
            } else if (!settingsCurrentlyOpen && isSettingsOpen) {
                // Экран только закрылся - восстанавливаем сохраненную яркость
                setBrightnessValue(client, savedBrightnessBeforeSettings);
                isSettingsOpen = false;

                if (ModConfig.DEBUG_MODE) {
                    System.out.println("[" + ModConfig.MOD_NAME + "] Settings closed - brightness restored to " +
                            String.format("%.1f", savedBrightnessBeforeSettings));
                }
            }
        } catch (Exception e) {
            if (ModConfig.DEBUG_MODE) {
                System.out.println("[" + ModConfig.MOD_NAME + "] Error checking settings state: " + e.getMessage());
            }
        }
    }
}

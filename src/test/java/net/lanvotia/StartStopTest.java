/*
 * Starts the mod without a config file, so the template's values apply, and runs four tests on the
 * same client in a fixed order. The tests are, in order: registration at start, the brightness
 * keys, zoom, and the stop. The order matters because each test builds on what the last left
 * behind. For example, the brightness of 1.5 set in the second test is expected in the file the
 * stop writes. Zoom held in the fourth test is expected to be undone by the stop.
 */
package net.lanvotia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import net.lanvotia.config.ModConfig;
import net.lanvotia.handlers.KeyInputHandler;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_315;
import net.minecraft.class_3419;

/** The start with the template's config, then brightness, zoom and the stop on the started mod. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class StartStopTest {
    static TestClient game;
    static class_315 options;

    @BeforeAll
    static void start() throws Exception {
        game = new TestClient("start-stop", null);
        options = game.client.field_1690;
    }

    @Test
    @Order(1)
    void startBuildsAndRegistersEveryEnabledFeature() {
        // Fourteen bindings for ten features: render distance, simulation distance, FOV and
        // brightness each have an increase and a decrease key.
        assertEquals(10, KeyInputHandler.getInstance().getEnabledFeatureCount());
        for (String key : List.of("increase_render_distance", "decrease_render_distance",
                "increase_simulation_distance", "decrease_simulation_distance", "increase_fov", "decrease_fov",
                "increase_brightness", "decrease_brightness", "zoom", "toggle_hostile_mob_sound",
                "toggle_friendly_mob_sound", "toggle_music_sound", "toggle_jukebox_sound", "toggle_subtitle")) {
            assertNotNull(TestClient.key(key), key);
        }
        // One tick listener and one stopping listener serve all features.
        assertEquals(1, ClientTickEvents.END_CLIENT_TICK.listeners().size());
        assertEquals(1, ClientLifecycleEvents.CLIENT_STOPPING.listeners().size());

        game.tick();
        game.press("toggle_music_sound");
        // Music starts at the game's 1.0, so the first press turns it off.
        assertEquals(0.0, options.method_45578(class_3419.field_15253).method_41753());
        assertEquals("Music§7: §cOFF", game.lastMessage());
    }

    @Test
    @Order(2)
    void brightnessKeysGoAboveTheGameRangeAndSurviveAScreen() throws Exception {
        game.press("increase_brightness");
        // One press gives 1.5 from the starting 1.0. The step of 0.5 is confirmed below, where
        // three presses from 0 reach 1.5.
        assertEquals(1.5, options.method_42473().method_41753());
        assertEquals("Brightness§7: §e150%", game.lastMessage());
        assertEquals(1.5, TestClient.savedConfig().getAsJsonObject("brightness").get("value").getAsDouble());

        // Any non-null screen counts as open. While one is open, a tick is expected to put
        // brightness back to 1.0, the top of the game's own range, and to restore 1.5 once it
        // closes.
        game.client.field_1755 = new Object();
        game.tick();
        assertEquals(1.0, options.method_42473().method_41753());
        game.client.field_1755 = null;
        game.tick();
        assertEquals(1.5, options.method_42473().method_41753());

        for (int i = 0; i < 20; i++) {
            // Twenty queued presses, far more than needed, are all handled in one tick and stop at
            // BRIGHTNESS_MAX.
            TestClient.key("increase_brightness").press();
        }
        game.tick();
        assertEquals(ModConfig.BRIGHTNESS_MAX, options.method_42473().method_41753());
        for (int i = 0; i < 25; i++) {
            TestClient.key("decrease_brightness").press();
        }
        game.tick();
        assertEquals(ModConfig.BRIGHTNESS_MIN, options.method_42473().method_41753());
        // BRIGHTNESS_MIN is shown as 0%, so three steps of 0.5 from it give 1.5.
        assertEquals("Brightness§7: §80%", game.lastMessage());
        game.press("increase_brightness", "increase_brightness", "increase_brightness");
        assertEquals(1.5, options.method_42473().method_41753());
    }

    @Test
    @Order(3)
    void zoomLastsWhileTheKeyIsHeld() {
        TestClient.key("zoom").setPressed(true);
        game.tick();
        // While the key is held the FOV is 30 and the sensitivity is a quarter of the game's 0.5.
        assertEquals(30, options.method_41808().method_41753());
        assertEquals(0.125, options.method_42495().method_41753());
        TestClient.key("zoom").setPressed(false);
        game.tick();
        // Releasing the key brings back 70 and 0.5, with no delay.
        assertEquals(70, options.method_41808().method_41753());
        assertEquals(0.5, options.method_42495().method_41753());
    }

    @Test
    @Order(4)
    void stoppingSavesClearsAndResetsZoomAndBrightness() throws Exception {
        // Zoom is left on and the file is deleted, so the stop must restore the options and write
        // the config afresh.
        TestClient.key("zoom").setPressed(true);
        game.tick();
        Files.delete(ModConfig.CONFIG_FILE.toPath());

        game.stop();
        // The 1.5 set earlier is in the newly written file.
        assertEquals(1.5, TestClient.savedConfig().getAsJsonObject("brightness").get("value").getAsDouble());
        assertEquals(70, options.method_41808().method_41753());
        assertEquals(0.5, options.method_42495().method_41753());
        assertEquals(1.0, options.method_42473().method_41753());
        // After the stop no features are left. A press is still queued and a tick still runs, but
        // the hostile volume stays at the game's 1.0.
        assertEquals(0, KeyInputHandler.getInstance().getEnabledFeatureCount());
        game.press("toggle_hostile_mob_sound");
        assertEquals(1.0, options.method_45578(class_3419.field_15251).method_41753());
    }
}

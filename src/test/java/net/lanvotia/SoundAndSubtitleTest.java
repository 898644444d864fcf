/*
 * Starts the mod with kept volumes and subtitles off in the config, then changes the game's
 * options before the first tick to see what that tick takes over. The friendly mob volume the game
 * holds then, 0.3, replaces the kept 0.6 in the saved config. A hostile volume of 0 leaves the
 * kept 0.8 alone. Each sound toggle, pressed while its volume is 0, restores the kept volume, and
 * pressed again sets 0. The subtitle toggle flips the option and saves it.
 */
package net.lanvotia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.class_315;
import net.minecraft.class_3419;

/** The four sound toggles and the subtitle toggle, with volumes and a subtitle state saved in the config. */
class SoundAndSubtitleTest {
    static TestClient game;
    static class_315 options;

    @BeforeAll
    static void start() throws Exception {
        game = new TestClient("sounds", """
                {"sound_settings": {"hostile_mob_volume": 0.8, "friendly_mob_volume": 0.6,
                  "music_volume": 1.0, "jukebox_volume": 1.0},
                 "subtitle_settings": {"enabled": false}}""");
        options = game.client.field_1690;
        // The game's volumes before the first tick: hostile mobs turned off, friendly mobs changed.
        volume(class_3419.field_15251, 0.0);
        volume(class_3419.field_15254, 0.3);
        // On in the game although the config says off; the first tick is expected to set the
        // config's state.
        options.method_42443().method_41748(true);
        game.tick();
    }

    static void volume(class_3419 category, double value) {
        options.method_45578(category).method_41748(value);
    }

    /**
     * key is the binding's name after the mod's prefix, name is the label in the message, and
     * keptVolume is what turning the sound on must restore.
     */
    record Toggle(String key, class_3419 category, String name, double keptVolume) {
    }

    @Test
    void soundTogglesSwitchEachCategoryOffAndBackToItsKeptVolume() throws Exception {
        // The config held 0.6, but the game's 0.3 at the first tick was saved over it.
        assertEquals(0.3, TestClient.savedConfig().getAsJsonObject("sound_settings")
                .get("friendly_mob_volume").getAsDouble());
        for (Toggle toggle : List.of(
                new Toggle("toggle_hostile_mob_sound", class_3419.field_15251, "Hostile Mob Sound", 0.8),
                new Toggle("toggle_friendly_mob_sound", class_3419.field_15254, "Friendly Mob Sound", 0.3),
                new Toggle("toggle_music_sound", class_3419.field_15253, "Music", 1.0),
                new Toggle("toggle_jukebox_sound", class_3419.field_15247, "Jukebox Sound", 1.0))) {
            // Starting from 0 makes the first press turn the sound on.
            volume(toggle.category(), 0.0);
            game.press(toggle.key());
            assertEquals(toggle.keptVolume(), options.method_45578(toggle.category()).method_41753(), toggle.key());
            // §7, §a and §c are Minecraft's formatting codes for gray, green and red.
            assertEquals(toggle.name() + "§7: §aON", game.lastMessage());
            game.press(toggle.key());
            assertEquals(0.0, options.method_45578(toggle.category()).method_41753(), toggle.key());
            assertEquals(toggle.name() + "§7: §cOFF", game.lastMessage());
        }
    }

    @Test
    void subtitleStateIsAppliedOnceAndTheToggleIsSaved() throws Exception {
        // The config's off state replaced the game's on state at the first tick.
        assertEquals(false, options.method_42443().method_41753());
        game.press("toggle_subtitle");
        assertEquals(true, options.method_42443().method_41753());
        assertEquals("Subtitles§7: §aON", game.lastMessage());
        assertEquals(true, TestClient.savedConfig().getAsJsonObject("subtitle_settings").get("enabled").getAsBoolean());
        game.tick();
        // A later tick keeps the toggled state and does not bring back the starting one.
        assertEquals(true, options.method_42443().method_41753());
    }
}

/*
 * Drives the render distance, simulation distance and FOV keys on one started client whose config
 * sets a 100 ms debounce and starting values near the limits. A press changes a pending value and
 * reports it at once. The game option only changes after the delay has passed and a tick has run,
 * and the value is saved at that point too. The tests share the client and its message list, and
 * each clears the list where it compares all of it.
 */
package net.lanvotia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.class_315;

/** Render distance, simulation distance and FOV keys, each starting from a value saved in the config. */
class DistanceFeaturesTest {
    static TestClient game;
    static class_315 options;

    @BeforeAll
    static void start() throws Exception {
        // Render distance 3 and simulation distance 31 are one step from the limits 2 and 32, so a
        // second press meets the limit.
        game = new TestClient("distances", """
                {"debounce": {"delay_ms": 100}, "render_distance": {"value": 3},
                 "simulation_distance": {"value": 31}, "fov": {"value": 90}}""");
        options = game.client.field_1690;
    }

    /**
     * 500 ms is well past the 100 ms delay. The tick then runs the task the timer queued through
     * client.execute.
     */
    static void waitForDebounce() throws InterruptedException {
        Thread.sleep(500);
        game.tick();
    }

    @Test
    void renderDistanceStepsDownToItsMinimumAndAppliesOnce() throws Exception {
        game.player.messages.clear();
        game.press("decrease_render_distance", "decrease_render_distance");
        // Both presses were handled, but before the delay ends the game still holds 3.
        assertEquals(3, options.method_42503().method_41753());
        waitForDebounce();
        // The second press stays at 2 and reports the minimum. A single change message follows
        // once the delay ends.
        assertEquals(List.of("Render Distance: 2 (applies in 0 s)", "Render Distance is at its minimum: 2",
                "Render Distance changed to 2"), game.player.messages);
        assertEquals(2, options.method_42503().method_41753());
        // The applied value is written to the config file as well.
        assertEquals(2, TestClient.savedConfig().getAsJsonObject("render_distance").get("value").getAsInt());
    }

    @Test
    void simulationDistanceStepsUpToItsMaximum() throws Exception {
        game.player.messages.clear();
        game.press("increase_simulation_distance", "increase_simulation_distance");
        waitForDebounce();
        assertEquals(List.of("Simulation Distance: 32 (applies in 0 s)",
                "Simulation Distance is at its maximum: 32", "Simulation Distance changed to 32"),
                game.player.messages);
        // The game only holds 32 after the delay; the presses alone left it at 31.
        assertEquals(32, options.method_42510().method_41753());
        assertEquals(32, TestClient.savedConfig().getAsJsonObject("simulation_distance").get("value").getAsInt());
    }

    @Test
    void fovAppliesAfterTheDelayAndAStepBackWithinItAppliesNothing() throws Exception {
        game.press("increase_fov");
        // Past the delay, but no tick has run the queued change yet.
        Thread.sleep(500);
        // The timer hands the change to the game thread, which applies it on its next tick.
        assertEquals(90, options.method_41808().method_41753());
        game.tick();
        assertEquals("FOV changed to 95", game.lastMessage());
        assertEquals(95, TestClient.savedConfig().getAsJsonObject("fov").get("value").getAsInt());

        game.player.messages.clear();
        // One step up and one back within the delay.
        game.press("increase_fov", "decrease_fov");
        waitForDebounce();
        // Both pending values are reported, but no change message follows because the net result
        // is the 95 already applied.
        assertEquals(List.of("FOV: 100 (applies in 0 s)", "FOV: 95 (applies in 0 s)"), game.player.messages);
        assertEquals(95, options.method_41808().method_41753());
    }
}

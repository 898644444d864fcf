/*
 * Starts the mod with zoom and music sound switched off and checks that only the remaining
 * features are counted and that neither key binding is registered.
 */
package net.lanvotia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import net.lanvotia.handlers.KeyInputHandler;

class DisabledFeaturesTest {
    @Test
    void featuresSwitchedOffAreNotBuilt() throws Exception {
        new TestClient("disabled", """
                {"features": {"zoom": false, "music_sound": false}}""");
        // Ten features, as StartStopTest counts, less the two switched off.
        assertEquals(8, KeyInputHandler.getInstance().getEnabledFeatureCount());
        assertNull(TestClient.key("zoom"));
        assertNull(TestClient.key("toggle_music_sound"));
    }
}

/*
 * Each test class builds one instance, which clears a game folder named for it and starts the mod
 * there. press, tick and stop then stand in for the game loop: queued tasks run before the
 * end-of-tick listeners fire, as on the game thread. key, savedConfig and the events go through
 * static registries, which are shared by every instance rather than held per client.
 */
package net.lanvotia;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.lanvotia.config.ModConfig;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_746;

/**
 * Plays the host's part in the tests: a fresh game folder under target/, an optional config written
 * before ModConfig loads, the client with a player, and the mod started as the loader starts it.
 */
final class TestClient {
    final class_310 client = new class_310();
    final class_746 player = new class_746();

    TestClient(String name, String config) throws IOException {
        Path gameDir = Path.of("target", "games", name);
        // Walking in reverse order deletes each file before its folder. A failed delete is
        // ignored, since File.delete only returns false.
        if (Files.exists(gameDir)) {
            try (Stream<Path> files = Files.walk(gameDir)) {
                files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
        // Created even without a config, so the mod has a folder to write its file into.
        Files.createDirectories(gameDir.resolve("config"));
        if (config != null) {
            Files.writeString(gameDir.resolve("config").resolve(ModConfig.CONFIG_FILE_NAME), config);
        }
        // Set before the mod starts, since it reads its config folder from here.
        FabricLoader.getInstance().setGameDir(gameDir);
        // Without a player the mod has nowhere to send messages, and lastMessage would find none.
        client.field_1724 = player;
        new QuickSettingKeyMod().onInitializeClient();
    }

    static class_304 key(String name) {
        // Returns null for a name the mod did not register, as for a disabled feature.
        return KeyBindingHelper.getBinding("key.quicksettingkeymod." + name);
    }

    /** Queues the presses, then ticks once. */
    void press(String... names) {
        for (String name : names) {
            // An unregistered name gives a null binding here and throws.
            key(name).press();
        }
        tick();
    }

    void tick() {
        // Tasks queued with client.execute, such as a finished debounce, run before the listeners
        // see the tick.
        client.runTasks();
        ClientTickEvents.END_CLIENT_TICK.listeners().forEach(listener -> listener.onEndTick(client));
    }

    void stop() {
        ClientLifecycleEvents.CLIENT_STOPPING.listeners().forEach(listener -> listener.onClientStopping(client));
    }

    String lastMessage() {
        // Throws when no message has been sent yet.
        return player.messages.get(player.messages.size() - 1);
    }

    static JsonObject savedConfig() throws IOException {
        // Reads what is on disk now, so it only shows values the mod has already saved.
        return JsonParser.parseString(Files.readString(ModConfig.CONFIG_FILE.toPath())).getAsJsonObject();
    }
}

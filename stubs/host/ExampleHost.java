// Example host, a stand-in for Minecraft with the Fabric loader, not the game: loads the mod through its
// fabric.mod.json as the loader does, then reads one command a line from standard input and ticks the
// client once after each. Commands: press KEY, hold KEY, release KEY, tick N, wait MS, screen open,
// screen close, show, quit.
package host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_3419;
import net.minecraft.class_746;

public final class ExampleHost {
    public static void main(String[] args) throws Exception {
        FabricLoader.getInstance().setGameDir(Path.of(args.length > 0 ? args[0] : "run"));
        class_310 client = new class_310();
        client.field_1724 = new class_746();

        try (Reader reader = new InputStreamReader(ExampleHost.class.getResourceAsStream("/fabric.mod.json"),
                StandardCharsets.UTF_8)) {
            // Runs only the client entrypoints, each given as a plain class name. The Fabric
            // loader also runs main entrypoints first and accepts entrypoints given as objects.
            for (JsonElement entrypoint : JsonParser.parseReader(reader).getAsJsonObject()
                    .getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                ((ClientModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor()
                        .newInstance()).onInitializeClient();
            }
        }

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
            try {
                run(client, line.trim().split("\\s+"));
            } catch (NumberFormatException e) {
                System.out.println("Not a number: " + line);
            }
            // The real client ticks on its own, twenty times a second. Here a tick comes only
            // after each command, and wait sleeps without ticking.
            tick(client);
        }
        ClientLifecycleEvents.CLIENT_STOPPING.listeners().forEach(listener -> listener.onClientStopping(client));
        // A debounce timer still pending runs on a thread of its own that would keep the process alive.
        System.exit(0);
    }

    private static void run(class_310 client, String[] command) throws InterruptedException {
        String arg = command.length > 1 ? command[1] : "";
        switch (command[0]) {
            case "press", "hold", "release" -> {
                class_304 key = KeyBindingHelper.getBinding(arg);
                if (key == null) {
                    System.out.println("Unknown key binding: " + arg);
                } else if (command[0].equals("press")) {
                    key.press();
                } else {
                    key.setPressed(command[0].equals("hold"));
                }
            }
            case "tick" -> {
                for (int i = Integer.parseInt(arg); i > 0; i--) {
                    tick(client);
                }
            }
            case "wait" -> Thread.sleep(Long.parseLong(arg));
            case "screen" -> {
                if (arg.equals("open") || arg.equals("close")) {
                    client.field_1755 = arg.equals("open") ? new Object() : null;
                } else {
                    System.out.println("Unknown command: " + String.join(" ", command));
                }
            }
            case "show" -> show(client.field_1690);
            default -> System.out.println("Unknown command: " + String.join(" ", command));
        }
    }

    private static void tick(class_310 client) {
        client.runTasks();
        ClientTickEvents.END_CLIENT_TICK.listeners().forEach(listener -> listener.onEndTick(client));
    }

    private static void show(class_315 options) {
        System.out.println("FOV: " + options.method_41808().method_41753());
        System.out.println("View distance: " + options.method_42503().method_41753());
        System.out.println("Simulation distance: " + options.method_42510().method_41753());
        System.out.println("Gamma: " + options.method_42473().method_41753());
        System.out.println("Mouse sensitivity: " + options.method_42495().method_41753());
        System.out.println("Subtitles: " + options.method_42443().method_41753());
        for (class_3419 category : class_3419.values()) {
            System.out.println("Volume " + category.getName() + ": " + options.method_45578(category).method_41753());
        }
    }
}

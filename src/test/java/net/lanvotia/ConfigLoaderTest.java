/*
 * Checks that ConfigLoader writes the template on a first start, upgrades an older file and writes
 * it back, and leaves a file it cannot parse alone. It also checks that ConfigUtils falls back to
 * the default for a wrong type or a missing path. A @BeforeAll removes any earlier config file and
 * points the loader at a fixed game folder. It then records the file's text right after the start,
 * which the first test compares. Every test shares that one file and overwrites it before loading.
 */
package net.lanvotia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.lanvotia.config.ModConfig;
import net.lanvotia.config.core.ConfigLoader;
import net.lanvotia.config.core.ConfigUtils;
import net.fabricmc.loader.api.FabricLoader;

/** Loading the config file as ModConfig loads it. */
class ConfigLoaderTest {
    /**
     * The template as ConfigLoader builds it; every upgraded file is expected to equal it apart
     * from the values a test sets.
     */
    static JsonObject template;
    /**
     * The config file all tests write and then load; no test relies on another's contents.
     */
    static Path file;
    static String firstStart;

    @BeforeAll
    static void firstStart() throws Exception {
        Path gameDir = Path.of("target", "games", "config-loader");
        // Deleted before anything loads so that this run sees a first start, with no file present.
        Files.deleteIfExists(gameDir.resolve("config").resolve(ModConfig.CONFIG_FILE_NAME));
        // Must come before CONFIG_FILE is read, because the config folder is resolved from the
        // game dir.
        FabricLoader.getInstance().setGameDir(gameDir);
        file = ModConfig.CONFIG_FILE.toPath();
        firstStart = Files.readString(file);
        template = ConfigLoader.loadConfigFromTemplate();
    }

    /**
     * Only the first two parts of path are used. The value goes through toString and the JSON
     * parser, so a string must carry its quotes: "\"five\"" gives the JSON string five, while 90
     * gives a number.
     */
    static JsonObject templateWith(String path, Object value) {
        // Copied so that no test changes the shared template.
        JsonObject config = template.deepCopy();
        String[] parts = path.split("\\.");
        config.getAsJsonObject(parts[0]).add(parts[1], JsonParser.parseString(value.toString()));
        return config;
    }

    @Test
    void firstStartWritesTheTemplate() {
        // Compared as JSON, so indentation and key order in the written file don't matter.
        assertEquals(template, JsonParser.parseString(firstStart));
    }

    @Test
    void anOldFileIsUpgradedAndWrittenBack() throws Exception {
        // An older file: a user value of 90, a key the template lacks, and a template key missing.
        JsonObject old = templateWith("fov.value", 90);
        old.addProperty("obsolete", 1);
        old.getAsJsonObject("fov").remove("zoom_fov");
        Files.writeString(file, old.toString());

        JsonObject loaded = ConfigLoader.loadConfig();
        // The stray key is expected to be dropped, zoom_fov restored from the template, and the 90
        // kept.
        assertEquals(templateWith("fov.value", 90), loaded);
        // The upgraded config must also be on disk, not only returned.
        assertEquals(loaded, JsonParser.parseString(Files.readString(file)));
    }

    @Test
    void aBrokenFileIsLeftAsItIsAndTheTemplateUsed() throws Exception {
        // Truncated JSON that cannot be parsed.
        Files.writeString(file, "{ \"fov\": ");
        assertEquals(template, ConfigLoader.loadConfig());
        // The unreadable text is expected to stay untouched rather than be replaced with the
        // template.
        assertEquals("{ \"fov\": ", Files.readString(file));
    }

    @Test
    void anotherVersionIsStampedCurrent() throws Exception {
        Files.writeString(file, templateWith("mod_info.config_version", "\"1.0.5\"").toString());
        // Whatever version the file carried, the loaded config is expected to carry the current
        // one.
        assertEquals("1.0.6a", ConfigUtils.getStringValue(ConfigLoader.loadConfig(), "mod_info.config_version", ""));
    }

    @Test
    void aValueOfTheWrongTypeOrAMissingOneGivesTheDefault() {
        JsonObject config = templateWith("fov.step", "\"five\"");
        // "five" is a string, so isNumber fails and the default 5 comes back.
        assertEquals(5, ConfigUtils.getIntValue(config, "fov.step", 5));
        // getPrimitive reaches step, a primitive and not an object, before deeper, and returns
        // null, giving 7.
        assertEquals(7, ConfigUtils.getIntValue(config, "fov.step.deeper", 7));
        // A number that is present wins over the default: the template's fov.min is 30.
        assertEquals(30, ConfigUtils.getIntValue(config, "fov.min", 1));
    }
}

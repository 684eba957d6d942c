/*
 * Tests the config loader's clamping and fallback. Each case writes a crafted armorhud.json, calls
 * ArmorHudConfigManager.load(), and reads back the file that load() writes. The numeric test puts
 * every ranged number one below, at the middle of, and one above its range. The choice test nulls
 * or misnames every enum field and expects the defaults in both the file and the in-memory config.
 */
package calvaria.mamtak.armor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import calvaria.mamtak.armor.client.config.ArmorHudConfig;
import calvaria.mamtak.armor.client.config.ArmorHudConfigManager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.file.Files;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** sanitize(), reached as a start reaches it: load() of a crafted armorhud.json. */
class ConfigRulesTest {
    /** Each number's range, as ArmorHudConfig documents it (offsets: as far as any screen goes). */
    private static final Map<String, int[]> RANGES = Map.ofEntries(
            Map.entry("scale", new int[] {50, 200}),
            Map.entry("spacing", new int[] {0, 12}),
            Map.entry("offsetX", new int[] {-4096, 4096}),
            Map.entry("offsetY", new int[] {-4096, 4096}),
            Map.entry("opacity", new int[] {0, 100}),
            Map.entry("themeHue", new int[] {0, 359}),
            Map.entry("themeSaturation", new int[] {0, 100}),
            Map.entry("themeBrightness", new int[] {3, 100}),
            Map.entry("warningThreshold", new int[] {0, 100}),
            Map.entry("warningHue", new int[] {0, 359}),
            Map.entry("warningSaturation", new int[] {0, 100}),
            Map.entry("warningBrightness", new int[] {5, 100}),
            Map.entry("alertVolume", new int[] {0, 100}));

    /** Writes {@code json} as the config file, starts anew, and returns what load() wrote back. */
    private static JsonObject load(JsonObject json) throws Exception {
        // Game.start builds the game only once per JVM, so each call reuses the same directory and
        // overwrites the one config file.
        Game game = Game.start(ConfigRulesTest.class);
        Files.writeString(game.configFile(), json.toString());
        // load() runs after the file is written, so it reads the crafted contents rather than what
        // the game started with.
        ArmorHudConfigManager.load();
        return game.file();
    }

    @Test
    void everyNumberIsClampedToItsRange() throws Exception {
        for (int step = -1; step <= 1; step++) {
            JsonObject file = new JsonObject();
            for (Map.Entry<String, int[]> range : RANGES.entrySet()) {
                int[] r = range.getValue();
                // For scale (50..200) this writes 49, 125 and 201 across the three steps and
                // expects 50, 125 and 200; for themeBrightness (3..100) it writes 2, 51 and 101.
                file.addProperty(range.getKey(), step < 0 ? r[0] - 1 : step > 0 ? r[1] + 1 : (r[0] + r[1]) / 2);
            }
            JsonObject loaded = load(file);
            for (Map.Entry<String, int[]> range : RANGES.entrySet()) {
                int[] r = range.getValue();
                int expected = step < 0 ? r[0] : step > 0 ? r[1] : (r[0] + r[1]) / 2;
                assertEquals(expected, loaded.get(range.getKey()).getAsInt(), range.getKey());
            }
        }
    }

    @Test
    void everyMissingOrUnknownChoiceFallsBackToItsDefault() throws Exception {
        // Gson writes enums as strings and the other fields as numbers or booleans, so a string
        // primitive here marks exactly the choice fields.
        JsonObject defaults = new Gson().toJsonTree(new ArmorHudConfig()).getAsJsonObject();
        JsonObject file = new JsonObject();
        int choices = 0;
        for (Map.Entry<String, JsonElement> option : defaults.entrySet()) {
            if (option.getValue().getAsJsonPrimitive().isString()) {
                // Alternates null and an unknown name across the choice fields, so both fallback
                // cases are exercised.
                file.add(option.getKey(), choices++ % 2 == 0 ? JsonNull.INSTANCE : new JsonPrimitive("NO_SUCH_CHOICE"));
            }
        }
        // Guards against passing vacuously if no field were a choice.
        assertNotEquals(0, choices);
        assertEquals(defaults, load(file));
        // Compares the live config too, not only the file written back.
        assertEquals(defaults, new Gson().toJsonTree(ArmorHudConfigManager.getConfig()));
    }
}

/*
 * Starts the game once and checks that it writes the default config file. It then rewrites the
 * file twice and reloads it: out-of-range numbers are clamped and saved back, and text that is not
 * JSON falls back to the defaults, both in memory and in the file.
 */
package calvaria.mamtak.armor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import calvaria.mamtak.armor.client.config.ArmorHudConfig;
import calvaria.mamtak.armor.client.config.ArmorHudConfigManager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** Job 1: the host loads the mod, which reads or writes {@code config/armorhud.json}. */
class LoadTest {
    /**
     * The JSON tree of a fresh config is the reference for both the loaded config and the written
     * file.
     */
    private static final JsonElement DEFAULTS = new Gson().toJsonTree(new ArmorHudConfig());

    @Test
    void firstStartWritesDefaultsThenClampsOrFallsBack() throws Exception {
        Game game = Game.start(LoadTest.class);
        assertEquals(DEFAULTS, game.file());

        // Here scale 900 clamps to 200 and opacity -5 clamps to 0, while a valid theme is kept.
        Files.writeString(game.configFile(), "{\"scale\": 900, \"opacity\": -5, \"theme\": \"FROST\"}");
        ArmorHudConfigManager.load();
        assertEquals(200, game.config().scale);
        assertEquals(0, game.config().opacity);
        assertEquals(ArmorHudConfig.Theme.FROST, game.config().theme);
        assertEquals(200, game.file().get("scale").getAsInt());

        // This text is not JSON, so loading gives defaults and overwrites the file with them.
        Files.writeString(game.configFile(), "scale = 150");
        ArmorHudConfigManager.load();
        assertEquals(DEFAULTS, new Gson().toJsonTree(game.config()));
        assertEquals(DEFAULTS, game.file());
    }
}

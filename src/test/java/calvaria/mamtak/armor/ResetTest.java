/*
 * Starts the game with a config in which options differ from their defaults, and checks that the
 * settings screen's Reset asks for confirmation first. Cancel leaves every option as it was.
 * Confirm restores the defaults, and closing the screen writes them to the file. Configs are
 * compared as Gson JSON trees.
 */
package calvaria.mamtak.armor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import calvaria.mamtak.armor.client.config.ArmorHudConfig;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import org.junit.jupiter.api.Test;

/** Job 8: Reset asks first; Confirm puts every option back to its default, Cancel keeps them. */
class ResetTest {
    /**
     * One Gson instance serialises both the expected and the actual configs, so the trees compare
     * field by field.
     */
    private static final Gson GSON = new Gson();

    /** Every option away from its default. */
    private static final String CHANGED = "{\"enabled\": false, \"showEmptySlots\": true, \"position\": \"TOP_LEFT\","
            + " \"order\": \"FEET_TO_HEAD\", \"orientation\": \"VERTICAL\", \"scale\": 150, \"spacing\": 5,"
            + " \"offsetX\": 7, \"offsetY\": -3, \"style\": \"NEON\", \"slotStyle\": \"CLASSIC\", \"opacity\": 40,"
            + " \"gradient\": false, \"dropShadow\": false, \"separators\": true, \"animations\": false,"
            + " \"theme\": \"CUSTOM\", \"borderColor\": \"WHITE\", \"readoutColor\": \"HIGHLIGHT\", \"themeHue\": 100,"
            + " \"themeSaturation\": 70, \"themeBrightness\": 60, \"durability\": \"RING_PERCENT\","
            + " \"durabilityColor\": \"ACCENT\", \"vanillaBar\": true, \"hideFullDurability\": true,"
            + " \"showWarning\": false, \"warningThreshold\": 30, \"warningStyle\": \"SHAKE\", \"warningColor\": \"CUSTOM\","
            + " \"warningHue\": 50, \"warningSaturation\": 20, \"warningBrightness\": 40, \"warningSound\": false,"
            + " \"alertSound\": \"BELL\", \"alertVolume\": 25}";

    @Test
    void confirmRestoresDefaultsCancelKeeps() throws Exception {
        Game game = Game.start(ResetTest.class, CHANGED);
        JsonElement defaults = GSON.toJsonTree(new ArmorHudConfig());
        // CHANGED is parsed and serialised again, so the expected tree has the same form as the
        // live config's.
        JsonElement changed = GSON.toJsonTree(GSON.fromJson(CHANGED, ArmorHudConfig.class));
        assertEquals(changed, GSON.toJsonTree(game.config()));
        // Each default field must differ from its CHANGED value, so a reset that skipped a field
        // would fail below.
        for (String option : defaults.getAsJsonObject().keySet()) {
            assertNotEquals(defaults.getAsJsonObject().get(option), changed.getAsJsonObject().get(option), option);
        }

        // Opens the settings, presses Reset at (268, 318), then Cancel at (374, 202) in the
        // confirm dialog.
        game.act("key o", "run 100", "click 268 318", "run 100", "click 374 202", "run 100");  // Reset, Cancel
        assertEquals(changed, GSON.toJsonTree(game.config()));

        game.act("click 268 318", "run 100", "click 266 202", "run 100");                      // Reset, Reset
        assertEquals(defaults, GSON.toJsonTree(game.config()));
        game.act("key escape");
        // Escape closes the screen, which writes the defaults to the file.
        assertEquals(defaults, game.file());
    }
}

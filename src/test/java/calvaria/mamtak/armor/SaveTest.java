package calvaria.mamtak.armor;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calvaria.mamtak.armor.client.config.ArmorHudConfigManager;

import org.junit.jupiter.api.Test;

/** Job 7: a change reaches armorhud.json 400 ms after it, or on closing, and the next start reads it. */
class SaveTest {

    @Test
    void savedAfterDebounceAndOnCloseThenReadBack() throws Exception {
        Game game = Game.start(SaveTest.class);
        game.act("key o", "run 100", "click 410 150", "run 200");       // Empty Slots on
        // 300 ms after the click, still within the 400 ms wait, the file has the old value.
        assertFalse(game.file().get("showEmptySlots").getAsBoolean());
        game.act("run 400");
        // 700 ms after the click, the change has been written.
        assertTrue(game.file().get("showEmptySlots").getAsBoolean());

        game.act("click 230 150", "key escape");                        // HUD off, then close at once
        // Closing writes the change without waiting out the 400 ms.
        assertFalse(game.file().get("enabled").getAsBoolean());

        ArmorHudConfigManager.reset();                                  // a new start: defaults, then the file
        ArmorHudConfigManager.load();
        assertTrue(game.config().showEmptySlots);
        assertFalse(game.config().enabled);
    }
}

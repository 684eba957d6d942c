package calvaria.mamtak.armor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calvaria.mamtak.armor.client.config.ArmorHudConfig.Position;

import org.junit.jupiter.api.Test;

/** Job 6: a toggle, a picker entry and a slider drag change what the HUD draws. */
class EditTest {

    @Test
    void togglePickerAndSliderReachTheHud() throws Exception {
        Game game = Game.start(EditTest.class);
        game.act("run 300");
        // With the default settings nothing is drawn anywhere on screen.
        assertFalse(game.drawn(0, 0, 640, 336));

        game.act("key o", "run 100", "click 410 150");                  // Empty Slots
        assertTrue(game.config().showEmptySlots);
        game.act("click 230 174", "run 100", "click 385 189");         // Place, then Top Right
        assertEquals(Position.TOP_RIGHT, game.config().position);
        // Dragging past the slider's end holds it at the maximum, 200.
        game.act("click 330 198", "drag 450 198", "drag 498 198", "release 498 198");  // Scale
        assertEquals(200, game.config().scale);

        // Escape passes through the settings screen to the game, which closes it.
        game.act("key escape", "run 300");
        assertTrue(game.drawn(470, 36, 636, 50));
        assertFalse(game.drawn(0, 0, 460, 336));
    }
}

package calvaria.mamtak.armor;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Job 2: the worn armour is drawn beside the hotbar every frame, unless something hides it. */
class LiveHudTest {

    /** Left of the hotbar (GUI x 229..411, y 338..360), where the default place puts the strip. */
    private static boolean stripShown(Game game) {
        return game.drawn(100, 320, 229, 360);
    }

    @Test
    void stripBesideHotbarUnlessHidden() throws Exception {
        Game game = Game.start(LiveHudTest.class);
        game.act("run 100");
        // Nothing is worn yet, so the strip has nothing to show.
        assertFalse(stripShown(game));

        game.act("wear head netherite_helmet 407 0", "wear chest diamond_chestplate 528 40",
                "wear legs diamond_leggings 495 0", "wear feet iron_boots 195 10", "run 300");
        assertTrue(stripShown(game));
        // The default place leaves the area right of the hotbar empty.
        assertFalse(game.drawn(411, 320, 640, 360));

        // F1 hides the HUD, and a second press shows it again.
        game.act("key f1", "run 100");
        assertFalse(stripShown(game));
        game.act("key f1", "run 100");
        assertTrue(stripShown(game));

        // The HUD switch, the first toggle of the settings.
        game.act("key o", "run 100", "click 230 150", "key escape", "run 100");
        assertFalse(game.config().enabled);
        assertFalse(stripShown(game));
        game.act("key o", "run 100", "click 230 150", "key escape", "run 100");
        assertTrue(stripShown(game));

        // With every slot empty the strip is gone, even with the HUD on.
        game.act("wear head air", "wear chest air", "wear legs air", "wear feet air", "run 500");
        assertFalse(stripShown(game));
    }
}

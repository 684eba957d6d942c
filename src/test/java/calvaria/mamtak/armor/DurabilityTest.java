/*
 * Checks the durability bar and percent readout on a head slot at the top left. The bar's length
 * is measured as the number of window-pixel columns that hold a strongly saturated colour. The
 * test expects about half and then a quarter of the full length on the second and third wear
 * lines, a changed readout, and for a carved pumpkin no bar and no readout but something still
 * drawn in the slot.
 */
package calvaria.mamtak.armor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** Job 3: a slot's bar and percent readout follow its wear; an undamageable item shows neither. */
class DurabilityTest {

    /** Window-pixel columns of the head slot (GUI 7..25 at the top left) holding the bar's colour. */
    private static int barLength(BufferedImage frame) {
        int length = 0;
        // Window pixels are twice GUI units, as in Game.drawn, so columns and rows 14..49 cover
        // GUI 7..24.
        for (int x = 14; x < 50; x++) {
            for (int y = 14; y < 50; y++) {
                int rgb = frame.getRGB(x, y);
                int r = rgb >> 16 & 0xFF;
                int g = rgb >> 8 & 0xFF;
                int b = rgb & 0xFF;
                // A pixel counts when its channel spread exceeds 120. White text or grey pixels
                // have a spread near 0, so only coloured bar pixels count. The break counts each
                // column at most once.
                if (Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b)) > 120) {
                    length++;
                    break;
                }
            }
        }
        return length;
    }

    /** The readout row under the strip, GUI y 28..40. */
    private static int[] readout(Game game) {
        // A 48x24 window-pixel block from (8, 56), which is GUI x 4..28 and y 28..40 at the
        // doubling used by Game.drawn.
        return game.frame().getRGB(8, 56, 48, 24, null, 0, 48);
    }

    @Test
    void barAndReadoutFollowWear() throws Exception {
        // With readoutColor WHITE, the readout text has no channel spread and cannot be counted as
        // bar pixels.
        Game game = Game.start(DurabilityTest.class, "{\"position\": \"TOP_LEFT\", \"durability\": \"BAR_PERCENT\","
                + " \"readoutColor\": \"WHITE\", \"dropShadow\": false}");
        game.act("wear head netherite_helmet 407 0", "run 300");
        int whole = barLength(game.frame());
        assertNotEquals(0, whole);
        int[] wholeText = readout(game);
        assertTrue(game.drawn(4, 28, 28, 40));

        game.act("wear head netherite_helmet 407 204", "run 100");
        int half = barLength(game.frame());
        // Allows 2 columns either way for rounding in the bar's drawn length.
        assertEquals(whole / 2.0, half, 2.0);
        assertFalse(Arrays.equals(wholeText, readout(game)));

        game.act("wear head netherite_helmet 407 305", "run 100");
        assertEquals(whole / 4.0, barLength(game.frame()), 2.0);

        // The longer run leaves time for the pop animation to settle before the checks.
        game.act("wear head carved_pumpkin 0 0", "run 500");
        assertEquals(0, barLength(game.frame()));
        assertFalse(game.drawn(4, 28, 28, 40));
        assertTrue(game.drawn(4, 4, 28, 28));
    }
}

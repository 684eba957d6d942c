package calvaria.mamtak.armor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.awt.image.BufferedImage;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** The settings screen's keys (1 to 5, Tab) and its wheel over the option list. */
class ScreenInputTest {

    /** The settings opened afresh; on the Alerts tab, a custom alert colour makes the list longer than its box. */
    private static Game open() throws Exception {
        Game game = Game.start(ScreenInputTest.class, "{\"warningColor\": \"CUSTOM\"}");
        // Closes any screen left open, so "key o" opens the settings afresh.
        if (game.client.screen != null) game.act("key escape");
        return game.act("key o", "run 100");
    }

    /** The tab drawn lit: the one of the five tab buttons (GUI y 48, 73 px apart from x 139) unlike the others. */
    private static int litTab(Game game) throws Exception {
        game.act("run 50");
        int[] colors = new int[5];
        // Reads GUI point (141 + 73 i, 50), doubled to window pixels; tab 2 is read at (574, 100).
        for (int i = 0; i < 5; i++) colors[i] = game.frame().getRGB((139 + i * 73 + 2) * 2, 50 * 2);
        for (int i = 0; i < 5; i++) {
            // Only the lit tab differs from both of the next two; -1 if none does.
            if (colors[i] != colors[(i + 1) % 5] && colors[i] != colors[(i + 2) % 5]) return i;
        }
        return -1;
    }

    @Test
    void numberKeysPickTabsAndTabCycles() throws Exception {
        Game game = open();
        assertEquals(0, litTab(game));
        // Number keys count from 1: key 3 lights the third tab, index 2.
        assertEquals(2, litTab(game.act("key 3")));
        assertEquals(3, litTab(game.act("key tab")));
        assertEquals(4, litTab(game.act("key tab")));
        // Tab wraps from the last tab back to the first.
        assertEquals(0, litTab(game.act("key tab")));
        assertEquals(4, litTab(game.act("key 5")));
        // There is no sixth tab, so key 6 changes nothing.
        assertEquals(4, litTab(game.act("key 6")));
        assertEquals(0, litTab(game.act("key 1")));
    }

    /**
     * The option list (GUI 140..304, columns 142..498) as window pixels, each 1 where something is drawn
     * over the panel's see-through backdrop (its colour at GUI x 136 on that row), else 0.
     */
    private static int[][] list(Game game) throws Exception {
        game.act("run 50");
        BufferedImage frame = game.frame();
        int[][] rows = new int[328][712];
        for (int y = 0; y < 328; y++) {
            // Window coordinates are GUI ones doubled: 284 = 142 × 2, 328 rows = (304 - 140) × 2,
            // 712 columns = (498 - 142) × 2, and 272 = 136 × 2.
            for (int x = 0; x < 712; x++) rows[y][x] = frame.getRGB(284 + x, 280 + y) == frame.getRGB(272, 280 + y) ? 0 : 1;
        }
        return rows;
    }

    @Test
    void wheelOverTheListScrollsItWithinItsLength() throws Exception {
        Game game = open().act("key 5");
        int[][] top = list(game);
        assertArrayEquals(top, list(game.act("scroll 320 100 -1")));     // over the preview: no scroll
        int[][] scrolled = list(game.act("scroll 320 200 -1"));
        int shift = 0;
        // Looks for a scroll of s GUI px (2 s window rows), from 1 to 24, that moves the top view
        // up unchanged.
        for (int s = 1; s <= 24 && shift == 0; s++) {
            if (Arrays.deepEquals(Arrays.copyOfRange(top, 2 * s, 328), Arrays.copyOfRange(scrolled, 0, 328 - 2 * s))) {
                shift = s;
            }
        }
        assertNotEquals(0, shift);
        assertArrayEquals(scrolled, list(game.act("scroll 320 200 -1")));  // already at the end
        // Scrolling back returns to the first view.
        assertArrayEquals(top, list(game.act("scroll 320 200 1")));
        assertFalse(Arrays.deepEquals(top, scrolled));
    }
}

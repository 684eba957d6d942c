/*
 * Checks the Picker popup in two ways. columns builds a picker with numbered entries, clicks every
 * fifth row across the screen, and counts the distinct left edges at which entries first respond.
 * The second test drives the settings screen through Game and reads the "screen " log lines. It
 * checks that Escape, or a click outside an open picker, closes only the picker, and that the next
 * one closes the screen.
 */
package calvaria.mamtak.armor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import calvaria.mamtak.armor.client.config.ArmorHudConfig.Position;
import calvaria.mamtak.armor.client.gui.Picker;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Picker: its columns follow the entry count and the screen's width; a click outside or Escape closes it. */
class PickerRulesTest {
    /**
     * An empty log result, meaning no screen change was recorded.
     */
    private static final List<String> NONE = List.of();

    /** Columns of a {@code count} entry picker on a screen {@code width} wide: the left edges clicks find. */
    private static int columns(int count, int width) throws Exception {
        Game.start(PickerRulesTest.class);
        int[] picked = new int[1];
        List<Picker.Entry> entries = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            int index = i;
            // Each entry's action records its own index, so a click reveals which entry lies under
            // it.
            entries.add(new Picker.Entry("Entry " + i, null, -1, () -> picked[0] = index));
        }
        Picker picker = new Picker("Test", entries, 0);
        picker.layout(width, 360);
        int[] left = new int[count];
        Arrays.fill(left, -1);
        PrintStream out = System.out;
        System.setOut(new PrintStream(OutputStream.nullOutputStream()));  // each pick clicks
        try {
            for (int y = 0; y < 360; y += 5) {
                for (int x = 0; x < width; x++) {
                    picked[0] = -1;
                    picker.mouseClicked(x, y, 0);
                    // Only the first x found for each entry is kept. Scanning left to right, that
                    // is the left edge of the entry's column.
                    if (picked[0] >= 0 && left[picked[0]] < 0) left[picked[0]] = x;
                }
            }
        } finally {
            System.setOut(out);
        }
        // Entries in one column share a left edge, so the count of distinct edges is the column
        // count.
        return (int) Arrays.stream(left).filter(x -> x >= 0).distinct().count();
    }

    @Test
    void columnsFollowTheEntryCountWithinTheScreen() throws Exception {
        // At width 640, 6 entries fit in one column, 7 to 16 need two, and 17 need three. Narrower
        // screens allow fewer columns: two at 400 and one at 260.
        assertEquals(1, columns(6, 640));
        assertEquals(2, columns(7, 640));
        assertEquals(2, columns(16, 640));
        assertEquals(3, columns(17, 640));
        assertEquals(2, columns(17, 400));
        assertEquals(1, columns(17, 260));
    }

    @Test
    void outsideClickAndEscapeCloseOnlyThePicker() throws Exception {
        Game game = Game.start(PickerRulesTest.class);
        game.act("key o", "run 100");
        // Drains the log so that later takes see only lines from this point on.
        game.take("");

        game.act("click 230 174", "run 100", "key escape", "run 100");   // Place, then Escape
        // Escape here closes the Place picker, not the screen, so no screen line appears.
        assertEquals(NONE, game.take("screen "));
        game.act("key escape");
        assertEquals(List.of("screen none"), game.take("screen "));

        game.act("key o", "run 100", "click 230 174", "run 100");
        assertEquals(List.of("screen ArmorSettingsScreen"), game.take("screen "));
        game.act("click 372 318", "run 100");                            // on Done, outside the picker
        assertEquals(NONE, game.take("screen "));
        game.act("click 372 318");
        assertEquals(List.of("screen none"), game.take("screen "));
        // No entry was clicked, so the position keeps its value.
        assertEquals(Position.HOTBAR_LEFT, game.config().position);
    }
}

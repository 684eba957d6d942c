package calvaria.mamtak.armor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Job 4: a piece that drops to the threshold (15 %) chimes once, and again only once re-armed. */
class WarningTest {
    private static final String CHIME = "sound minecraft:block.note_block.pling pitch=1.6 volume=0.6";

    /** The helmet (407 uses) with {@code left} uses left, then {@code millis} of play. */
    private static List<String> helmet(Game game, int left, int millis) throws Exception {
        // The last number is the uses spent: 407 - left.
        game.act("wear head netherite_helmet 407 " + (407 - left), "run " + millis);
        return game.take("sound ");
    }

    @Test
    void chimesOncePerCrossing() throws Exception {
        Game game = Game.start(WarningTest.class);
        // 122 / 407 is about 30 %, above the threshold.
        assertEquals(List.of(), helmet(game, 122, 200));         // 30 %
        long chimed = System.currentTimeMillis();
        // 61 / 407 ≈ 14.99 %, at or under 15 %.
        assertEquals(List.of(CHIME), helmet(game, 61, 300));     // 14.99 %

        assertEquals(List.of(), helmet(game, 73, 100));          // 17.9 %: not 5 % above
        assertEquals(List.of(), helmet(game, 61, 200));

        // 86 / 407 ≈ 21.1 %, more than 5 % above the threshold.
        assertEquals(List.of(), helmet(game, 86, 100));          // 21.1 %: re-armed
        assertEquals(List.of(), helmet(game, 61, 200));          // but within the 8 s cooldown

        // Plays on until 8.3 s after the first chime by the wall clock, 300 ms past the cooldown.
        helmet(game, 86, (int) (chimed + 8300 - System.currentTimeMillis()));
        assertEquals(List.of(CHIME), helmet(game, 61, 200));
    }
}

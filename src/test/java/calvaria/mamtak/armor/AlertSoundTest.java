package calvaria.mamtak.armor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Job 9: picking an alert sound, or letting go of Volume, plays it at that volume; 0 is silent. */
class AlertSoundTest {
    /**
     * Each assert appends the expected volume as a fraction: 60 % prints "0.6".
     */
    private static final String BELL = "sound minecraft:block.note_block.bell pitch=1.4 volume=";

    @Test
    void pickAndVolumePlayTheAlert() throws Exception {
        Game game = Game.start(AlertSoundTest.class);
        game.act("key o", "run 100", "key 5", "run 100");
        // Takes with an empty prefix to discard everything printed so far, so later checks see
        // only new lines.
        game.take("");

        game.act("click 410 216", "run 100", "click 254 166", "run 100");    // Sound, then Bell
        assertEquals(List.of(BELL + "0.6"), game.take(BELL));

        game.act("click 230 240", "run 100");                                // Volume to 50 %
        // Holding the slider plays nothing; the sound comes on release.
        assertEquals(List.of(), game.take(BELL));
        game.act("release 230 240");
        assertEquals(List.of(BELL + "0.5"), game.take(BELL));

        game.act("click 142 240", "release 142 240");                        // Volume to 0
        assertEquals(0, game.config().alertVolume);
        // At volume 0 no sound line is printed at all.
        assertEquals(List.of(), game.take("sound minecraft:block."));
    }
}

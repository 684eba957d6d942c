/*
 * Checks where the armour strip lands by comparing rendered frames with a reference frame taken
 * while the HUD was off. start boots one shared game with the HUD disabled, dresses the player,
 * captures that frame and only then enables the HUD. strip then plays a while and boxes every
 * pixel that differs, in GUI units. Both tests share this game and its config, so shape resets
 * style, orientation, scale and offsets before each layout is measured.
 */
package calvaria.mamtak.armor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import calvaria.mamtak.armor.client.config.ArmorHudConfig;
import calvaria.mamtak.armor.client.config.ArmorHudConfig.Orientation;
import calvaria.mamtak.armor.client.config.ArmorHudConfig.Position;
import calvaria.mamtak.armor.client.config.ArmorHudConfig.Style;
import calvaria.mamtak.armor.client.hud.ArmorHudRenderer;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Where the live strip lands: the offset range at every anchor, and the room left for the off-hand. */
class LayoutRulesTest {
    private static Game game;
    private static BufferedImage withoutHud;

    @BeforeAll
    static void start() throws Exception {
        // The HUD starts disabled so the reference frame holds no strip, and later frames differ
        // from it only where the strip draws.
        game = Game.start(LayoutRulesTest.class, "{\"enabled\": false, \"dropShadow\": false, \"animations\": false}");
        game.act("wear head netherite_helmet 407 0", "wear chest diamond_chestplate 528 0",
                "wear legs diamond_leggings 495 0", "wear feet iron_boots 195 0", "run 50");
        // This capture must come before the switch below; taken with the HUD on, it would contain
        // the strip and every diff would come back empty.
        withoutHud = game.frame();
        game.config().enabled = true;
    }

    /** After {@code actions}, the GUI box {x1, y1, x2, y2} of what the frame has that the HUD-less one has not. */
    private static int[] strip(String... actions) throws Exception {
        game.act(actions).act("run 50");
        BufferedImage frame = game.frame();
        // The box starts inverted, so a frame with no differing pixel returns {MAX_VALUE,
        // MAX_VALUE, -1, -1}.
        int[] box = {Integer.MAX_VALUE, Integer.MAX_VALUE, -1, -1};
        for (int y = 0; y < frame.getHeight(); y++) {
            for (int x = 0; x < frame.getWidth(); x++) {
                if (frame.getRGB(x, y) != withoutHud.getRGB(x, y)) {
                    // Window pixels are halved into GUI units, and x2/y2 are exclusive. For
                    // example, window pixel x 21 gives GUI x 10, which sets box[2] to 11.
                    box[0] = Math.min(box[0], x / 2);
                    box[1] = Math.min(box[1], y / 2);
                    box[2] = Math.max(box[2], x / 2 + 1);
                    box[3] = Math.max(box[3], y / 2 + 1);
                }
            }
        }
        return box;
    }

    private static void shape(Style style, Orientation orientation, int scale) {
        ArmorHudConfig config = game.config();
        config.style = style;
        config.orientation = orientation;
        config.scale = scale;
        config.offsetX = 0;
        config.offsetY = 0;
    }

    @Test
    void offsetBoundsReachEachEdgeFromEveryPlace() throws Exception {
        ArmorHudConfig config = game.config();
        // The off-hand is emptied so that no room is set aside for it and the strip can reach
        // every edge.
        game.act("wear offhand air");
        // The strip is measured in two looks: horizontal at scale 100, and vertical at scale 150.
        for (int look = 0; look < 2; look++) {
            if (look == 0) shape(Style.ROUNDED, Orientation.HORIZONTAL, 100);
            else shape(Style.VANILLA, Orientation.VERTICAL, 150);
            for (Position position : Position.values()) {
                config.position = position;
                // bounds is {minX, maxX, minY, maxY} for a 640 by 360 GUI. Ten inside the minimum
                // must put the strip's top-left corner at (10, 10), and ten inside the maximum
                // must put its far corner at (630, 350), each within 1 px.
                int[] bounds = ArmorHudRenderer.offsetBounds(config, 640, 360);
                config.offsetX = bounds[0] + 10;
                config.offsetY = bounds[2] + 10;
                int[] box = strip();
                String where = position + " " + config.style;
                assertEquals(10, box[0], 1, where);
                assertEquals(10, box[1], 1, where);
                config.offsetX = bounds[1] - 10;
                config.offsetY = bounds[3] - 10;
                box = strip();
                assertEquals(630, box[2], 1, where);
                assertEquals(350, box[3], 1, where);
            }
        }
    }

    /** The hotbar spans GUI x 229..411; the strip keeps 10 px from it, and 29 more on the off-hand's side. */
    @Test
    void heldOffhandMovesTheHotbarStripOutOnItsSide() throws Exception {
        shape(Style.ROUNDED, Orientation.HORIZONTAL, 100);
        game.config().position = Position.HOTBAR_LEFT;
        // 219 is the hotbar's left edge, 229, minus the 10 px gap.
        assertEquals(219, strip("hand right", "wear offhand air")[2]);
        // With the main hand on the right, the shield sits on the left, so the strip moves 29 px
        // further out: 219 - 29 = 190.
        assertEquals(190, strip("wear offhand shield 336 0")[2]);
        assertEquals(219, strip("hand left")[2]);

        game.config().position = Position.HOTBAR_RIGHT;
        // The shield is still held and the main hand is left, so the off-hand is on the right: 411
        // + 10 + 29 = 450.
        assertEquals(450, strip()[0]);
        assertEquals(421, strip("hand right")[0]);
        assertEquals(421, strip("wear offhand air", "hand left")[0]);
    }
}

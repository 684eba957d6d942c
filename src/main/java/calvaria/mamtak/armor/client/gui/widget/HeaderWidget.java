package calvaria.mamtak.armor.client.gui.widget;

import calvaria.mamtak.armor.client.compat.Gfx;
import calvaria.mamtak.armor.client.gui.Draw;
import calvaria.mamtak.armor.client.gui.Vanilla;

/**
 * A section heading: dim text followed by a faint rule to the right edge.
 *
 * <p>It always {@linkplain #spansRow fills a row on its own}.
 */
public final class HeaderWidget extends Widget {

    /** The vertical space a heading takes. */
    private static final int HEIGHT = 14;

    private final String text;

    public HeaderWidget(String text) {
        this.text = text;
    }

    @Override
    public boolean spansRow() {
        return true;
    }

    @Override
    public int preferredHeight() {
        return HEIGHT;
    }

    @Override
    public void render(Gfx context, int mouseX, int mouseY) {
        // Sets the text low in the 14-pixel slot, 5 pixels below the top.
        float textY = y + HEIGHT - 9f;
        Draw.text(context, client.font, text, x, textY, Vanilla.TEXT_DIM, false);

        // The rule starts 5 pixels past the text and sits near its middle.
        int lineX = x + client.font.width(text) + 5;
        int lineY = Math.round(textY) + 3;
        // Text as wide as the row leaves no room for a rule.
        if (lineX < x + width) {
            // White at alpha 0x40.
            context.fill(lineX, lineY, x + width, lineY + 1, 0x40FFFFFF);
        }
    }
}

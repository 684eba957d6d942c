package calvaria.mamtak.armor.client.gui.widget;

import calvaria.mamtak.armor.client.compat.Gfx;
import calvaria.mamtak.armor.client.gui.Draw;
import calvaria.mamtak.armor.client.gui.Vanilla;

/** A button that runs an action when clicked. */
public class ButtonWidget extends Widget {

    private final String label;
    private final Runnable action;

    /** Drawn highlighted, as if hovered, with a yellow label. */
    private boolean selected;

    public ButtonWidget(String label, Runnable action) {
        this.label = label;
        this.action = action;
    }

    /** Lights the button as if it were hovered. */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public void render(Gfx context, int mouseX, int mouseY) {
        boolean enabled = isActive();
        // A disabled button never counts as hovered.
        boolean hovered = enabled && isOver(mouseX, mouseY);
        // Selection picks the highlighted sprite, but a disabled button still shows the disabled
        // one.
        Vanilla.button(context, x, y, width, height, enabled, hovered || selected);

        /* A selected button keeps the hover colour even when not hovered. */
        int text = selected && !hovered ? Vanilla.TEXT_HOVER : Vanilla.textColor(enabled, hovered);

        // The label is trimmed to the width less 6 and centred vertically as one 8-pixel line.
        Draw.textCentered(context, client.font, Draw.ellipsize(client.font, label, width - 6),
                x + width / 2f, y + (height - 8) / 2f, text, true);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Returns false for any other button, a disabled widget, or a miss, leaving the click to
        // others.
        if (button != 0 || !isActive() || !isOver(mouseX, mouseY)) return false;

        playClick();
        action.run();
        return true;
    }
}

/*
 * Tracks a press-and-hold: a left click over the button sets a held flag, and the next mouse
 * release of any button clears it, while other code polls isHeld to act for as long as it is set.
 * The highlighted sprite shows while held, and clicks are taken whether or not the widget is
 * active.
 */
package calvaria.mamtak.armor.client.gui.widget;

import calvaria.mamtak.armor.client.compat.Gfx;
import calvaria.mamtak.armor.client.gui.Draw;
import calvaria.mamtak.armor.client.gui.Vanilla;

/**
 * A button that is held down rather than clicked: it is held from the
 * press until the mouse button is released.
 */
public final class HoldButtonWidget extends Widget {

    private final String label;
    private boolean held;

    public HoldButtonWidget(String label) {
        this.label = label;
    }

    public boolean isHeld() {
        return held;
    }

    @Override
    public void render(Gfx context, int mouseX, int mouseY) {
        boolean hovered = isOver(mouseX, mouseY);
        Vanilla.button(context, x, y, width, height, true, hovered || held);
        Draw.textCentered(context, client.font, Draw.ellipsize(client.font, label, width - 6),
                x + width / 2f, y + (height - 8) / 2f, Vanilla.textColor(true, hovered), true);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0 || !isOver(mouseX, mouseY)) return false;
        held = true;
        playClick();
        return true;
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // Only a release that follows a press is claimed, so releases meant for other widgets pass
        // through.
        if (!held) return false;
        held = false;
        return true;
    }
}

/*
 * Flips a boolean on each left click over the active widget and shows its state as On or Off after
 * the label.
 */
package calvaria.mamtak.armor.client.gui.widget;

import calvaria.mamtak.armor.client.compat.Gfx;
import calvaria.mamtak.armor.client.gui.Draw;
import calvaria.mamtak.armor.client.gui.Vanilla;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** A one-click boolean, labelled {@code On} or {@code Off}. */
public final class ToggleWidget extends Widget {

    private final String label;
    private final BooleanSupplier getter;
    private final Consumer<Boolean> setter;

    public ToggleWidget(String label, BooleanSupplier getter, Consumer<Boolean> setter) {
        this.label = label;
        this.getter = getter;
        this.setter = setter;
    }

    @Override
    public void render(Gfx context, int mouseX, int mouseY) {
        boolean enabled = isActive();
        boolean hovered = enabled && isOver(mouseX, mouseY);
        Vanilla.button(context, x, y, width, height, enabled, hovered);

        // The text is rebuilt from the getter every frame, so it shows the value however it was
        // changed.
        String text = label + ": " + (getter.getAsBoolean() ? "On" : "Off");
        Draw.textCentered(context, client.font, Draw.ellipsize(client.font, text, width - 8),
                x + width / 2f, y + (height - 8) / 2f, Vanilla.textColor(enabled, hovered), true);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0 || !isActive() || !isOver(mouseX, mouseY)) return false;

        // The new value negates what the getter returns now rather than a cached copy, so changes
        // made elsewhere are respected; listeners are notified only after the setter has stored
        // it.
        setter.accept(!getter.getAsBoolean());
        playClick();
        notifyChanged();
        return true;
    }
}

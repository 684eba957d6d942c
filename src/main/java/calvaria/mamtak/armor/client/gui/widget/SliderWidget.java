/*
 * Maps an integer between min and max onto a horizontal track, reading it through the getter and
 * writing it through the setter. A left click over the active track starts a drag and sets the
 * value at once, each drag event sets it again from the pointer's x, and the release ends the drag
 * and runs the onRelease callback. Every write goes through set, which clamps and notifies
 * listeners only when the value really changes.
 */
package calvaria.mamtak.armor.client.gui.widget;

import calvaria.mamtak.armor.client.compat.Gfx;
import calvaria.mamtak.armor.client.gui.Draw;
import calvaria.mamtak.armor.client.gui.Vanilla;

import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

import net.minecraft.util.Mth;

/**
 * An integer slider drawn with vanilla's slider sprites. Its value snaps to
 * the step and is shown with its label and suffix.
 */
public final class SliderWidget extends Widget {

    private final String label;
    private final IntSupplier getter;
    private final IntConsumer setter;

    private final int min;
    private final int max;
    private final int step;
    private final String suffix;

    private Runnable released = () -> {
    };

    /** Whether the slider takes a whole row to itself. */
    private boolean fullRow;

    private boolean dragging;

    public SliderWidget(String label, IntSupplier getter, IntConsumer setter, int min, int max, int step, String suffix) {
        this.label = label;
        this.getter = getter;
        this.setter = setter;
        this.min = min;
        this.max = max;
        // At least one, so the snapping in applyFromMouse never divides by zero.
        this.step = Math.max(1, step);
        this.suffix = suffix;
    }

    /** Runs when the drag ends. */
    public SliderWidget onRelease(Runnable released) {
        this.released = released;
        return this;
    }

    /** Lets the slider claim a whole row by itself. */
    public SliderWidget fullRow() {
        this.fullRow = true;
        return this;
    }

    @Override
    public boolean spansRow() {
        return fullRow;
    }

    @Override
    public void render(Gfx context, int mouseX, int mouseY) {
        boolean enabled = isActive();
        boolean hovered = enabled && (dragging || isOver(mouseX, mouseY));
        int value = getter.getAsInt();

        Vanilla.sliderTrack(context, x, y, width, height);

        /* The handle travels the track's width less its own. */
        int travel = width - Vanilla.HANDLE_WIDTH;
        Vanilla.sliderHandle(context, x + Math.round(travel * fraction(value)), y, height, hovered);

        String text = label + ": " + value + suffix;
        Draw.textCentered(context, client.font, Draw.ellipsize(client.font, text, width - 8),
                x + width / 2f, y + (height - 8) / 2f, Vanilla.textColor(enabled, false), true);
    }

    private float fraction(int value) {
        // Equal bounds give zero instead of dividing by zero; the clamp keeps the handle on the
        // track if the getter returns a value out of range.
        return max == min ? 0f : Mth.clamp((value - min) / (float) (max - min), 0f, 1f);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0 || !isActive() || !isOver(mouseX, mouseY)) return false;

        dragging = true;
        applyFromMouse(mouseX);
        playClick();
        return true;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button) {
        // The pointer is not tested against the track, so a drag goes on outside it and the value
        // pins at min or max.
        if (!dragging) return false;

        applyFromMouse(mouseX);
        return true;
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (!dragging) return false;

        dragging = false;
        released.run();
        return true;
    }

    /** Sets the value under the pointer, snapped to the step. */
    private void applyFromMouse(double mouseX) {
        float half = Vanilla.HANDLE_WIDTH / 2f;
        // Measured from the handle's centre at its leftmost position: with width 108, travel is
        // 100, and a pointer 41 pixels right of x gives raw 0.37; with min 0, max 100 and step 5
        // that is 37, snapped to round(7.4) times 5, so 35.
        float raw = (float) (mouseX - (x + half)) / (width - Vanilla.HANDLE_WIDTH);
        float value = min + Mth.clamp(raw, 0f, 1f) * (max - min);
        set(Math.round(value / step) * step);
    }

    private void set(int value) {
        int clamped = Mth.clamp(value, min, max);

        if (clamped != getter.getAsInt()) {
            setter.accept(clamped);
            notifyChanged();
        }
    }
}

package calvaria.mamtak.armor.client.gui.widget;

import calvaria.mamtak.armor.client.compat.Gfx;
import calvaria.mamtak.armor.client.config.ArmorHudConfig;
import calvaria.mamtak.armor.client.gui.Draw;
import calvaria.mamtak.armor.client.gui.Picker;
import calvaria.mamtak.armor.client.gui.Vanilla;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.ToIntFunction;

/**
 * A button that shows the current choice and opens a {@link Picker} of all
 * choices when clicked.
 *
 * <p>When given a swatch function, the button shows a swatch of the
 * selected colour, and so does every entry in the picker.
 *
 * <p>The picker is handed to the consumer set with {@link #openWith}, which
 * is responsible for showing it.
 */
public final class PickerWidget<T extends ArmorHudConfig.Named> extends Widget {

    private final String label;
    private final T[] values;
    private final Supplier<T> getter;
    private final Consumer<T> setter;
    private final ToIntFunction<T> swatch;

    /**
     * Until openWith is called, a click plays the sound and the picker is dropped.
     */
    private Consumer<Picker> opener = picker -> {
    };

    /** Heading for each value in the picker; {@code null} leaves it ungrouped. */
    private Function<T, String> grouping;

    public PickerWidget(String label, T[] values, Supplier<T> getter, Consumer<T> setter) {
        this(label, values, getter, setter, null);
    }

    public PickerWidget(String label, T[] values, Supplier<T> getter, Consumer<T> setter,
                        ToIntFunction<T> swatch) {
        this.label = label;
        this.values = values;
        this.getter = getter;
        this.setter = setter;
        this.swatch = swatch;
    }

    /** Sets what receives the picker when the button is clicked. */
    public PickerWidget<T> openWith(Consumer<Picker> opener) {
        this.opener = opener;
        return this;
    }

    /** Groups the dropdown under a heading per returned key. */
    public PickerWidget<T> groupedBy(Function<T, String> grouping) {
        this.grouping = grouping;
        return this;
    }

    @Override
    public void render(Gfx context, int mouseX, int mouseY) {
        boolean enabled = isActive();
        boolean hovered = enabled && isOver(mouseX, mouseY);
        Vanilla.button(context, x, y, width, height, enabled, hovered);

        T selected = getter.get();
        int left = x + 4;

        if (swatch != null) {
            int size = 8;
            int swatchY = y + (height - size) / 2;

            /* Any alpha in the colour is dropped; the swatch is always opaque. */
            int color = 0xFF000000 | swatch.applyAsInt(selected) & 0xFFFFFF;
            context.fill(left - 1, swatchY - 1, left + size + 1, swatchY + size + 1, Vanilla.WELL);
            // A disabled widget shows the colour at half brightness.
            context.fill(left, swatchY, left + size, swatchY + size, enabled ? color : Draw.darken(color, 0.5f));
            left += size + 4;
        }

        int right = x + width - 4;
        // The getter must not return null.
        String text = label + ": " + selected.displayName();

        Draw.textCentered(context, client.font, Draw.ellipsize(client.font, text, right - left),
                (left + right) / 2f, y + (height - 8) / 2f, Vanilla.textColor(enabled, hovered), true);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0 || !isActive() || !isOver(mouseX, mouseY)) return false;

        playClick();
        opener.accept(buildPicker());
        return true;
    }

    private Picker buildPicker() {
        List<Picker.Entry> entries = new ArrayList<>(values.length);
        // Stays 0 when the current value is not among values; values must not be empty, or the
        // picker has no entry to select.
        int selected = 0;

        for (int i = 0; i < values.length; i++) {
            T value = values[i];
            // Compared by identity. If a value repeats, the last match wins.
            if (value == getter.get()) selected = i;

            entries.add(new Picker.Entry(
                    value.displayName(),
                    grouping == null ? null : grouping.apply(value),
                    swatch == null ? -1 : swatch.applyAsInt(value) & 0xFFFFFF,
                    () -> {
                        // Run by the picker on click, before it closes: the value is stored first
                        // so listeners see it.
                        setter.accept(value);
                        notifyChanged();
                    }
            ));
        }

        return new Picker(label, entries, selected);
    }
}

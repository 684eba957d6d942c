/*
 * Provides a segmented control that picks one value from a fixed array, bound to outside state
 * through a getter and a setter. Each frame it reads the current value and retargets an animated
 * indicator to that value's index. It then draws equal-width segments whose label colours blend
 * toward readable accent text by how close the indicator is to each segment. A left click maps the
 * x position to a segment index and calls the setter only when the value actually changes.
 */
package calvaria.mamtak.armor.client.gui.widget;

import calvaria.mamtak.armor.client.compat.Gfx;
import calvaria.mamtak.armor.client.config.ArmorHudConfig;
import calvaria.mamtak.armor.client.gui.Anim;
import calvaria.mamtak.armor.client.gui.Draw;
import calvaria.mamtak.armor.client.gui.GuiStyle;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.util.Mth;

/** A compact segmented control with a sliding selection indicator. */
public final class SegmentedOption<T extends ArmorHudConfig.Named> extends Option {
  private final T[] values;
  private final Supplier<T> getter;
  private final Consumer<T> setter;
  private final Anim indicator;
  private int cachedWidth;

  public SegmentedOption(String label, String description, T[] values, Supplier<T> getter, Consumer<T> setter) {
    super(label, description);
    this.values = values;
    this.getter = getter;
    this.setter = setter;
    // The indicator starts at the current index so the pill does not slide in on the first frame.
    this.indicator = new Anim(indexOf(getter.get()), 17);
  }

  private int indexOf(T value) {
    // The lookup compares by identity, and a value not in the array maps to index 0, which
    // highlights the first segment.
    for (int i = 0; i < values.length; i++) if (values[i] == value) return i;
    return 0;
  }

  @Override protected int controlWidth() {
    // Zero means the width is not yet computed. For example, a widest label of 40 px with 3 values
    // gives round(36 + 15) * 3 = 153, which lies inside [118, 176]. With 5 values the same labels
    // would give 255, clamped to 176.
    if (cachedWidth == 0) {
      int widest = 0;
      for (T value : values) widest = Math.max(widest, client.font.width(value.displayName()));
      cachedWidth = Mth.clamp(Math.round(widest * 0.9f + 15) * values.length, 118, 176);
    }
    return cachedWidth;
  }

  @Override
  protected void renderControl(Gfx g, GuiStyle style, int cx, int cy, int mx, int my, float td) {
    float scroll = indicator.to(indexOf(getter.get())).update(td);
    int totalWidth = controlWidth();
    float segment = (float) totalWidth / values.length;
    boolean hovered = isEnabled() && mx >= cx && mx < cx + totalWidth && my >= cy && my < cy + 16;

    Draw.roundRect(g, cx, cy, totalWidth, 16, 2, col(0xDC000000));
    // The pill is inset 1.5 px and offset by scroll segments. With segment 51 and scroll 1.5, it
    // starts 78 px past cx.
    float pillX = cx + 1.5f + scroll * segment;
    Draw.roundRect(g, pillX, cy + 1.5f, segment - 3, 13, 2, col(Draw.withAlphaF(style.accent, 0.8f)));
    Draw.roundRectOutline(g, cx - 1, cy - 1, totalWidth + 2, 18, 3, 1, col(0xBF000000));
    Draw.roundRectOutline(g, cx, cy, totalWidth, 16, 2, 1, col(hovered ? 0xB4FFFFFF : 0x33FFFFFF));

    for (int i = 0; i < values.length; i++) {
      float centerX = cx + segment * (i + 0.5f);
      boolean segHovered = isEnabled() && mx >= cx + segment * i && mx < cx + segment * (i + 1)
          && my >= cy && my < cy + 16;
      // The weight is 1 on the indicator's index and falls to 0 one segment away. For example,
      // scroll 0.25 gives segment 0 a weight of 0.75 and segment 1 a weight of 0.25.
      float selectWeight = Math.max(0, 1 - Math.abs(scroll - i));
      int color = Draw.mix(segHovered ? 0xFFFFF1A6 : 0xFFB6B6B6,
          Draw.readableText(style.accent), selectWeight);
      // Labels are ellipsized to the segment width minus 6 px of padding.
      String label = Draw.ellipsize(client.font, values[i].displayName(), Math.round(segment) - 6);
      Draw.textScaledCentered(g, client.font, label, centerX, cy + 5, 0.9f, col(color), false);
    }
  }

  @Override public boolean mouseClicked(double mx, double my, int button) {
    if (button != 0 || !isEnabled() || !overControl(mx, my)) return false;
    float segment = (float) controlWidth() / values.length;
    // The cast truncates toward zero. The clamp keeps a click exactly at the right edge from
    // producing index values.length.
    int index = (int) ((mx - controlX()) / segment);
    index = Math.max(0, Math.min(values.length - 1, index));
    if (values[index] != getter.get()) {
      setter.accept(values[index]);
      // The pitch rises 0.06 per segment, so the third segment plays at 1.12.
      playClick(1.0f + index * 0.06f);
      notifyChanged();
    }
    // The click is consumed even when the chosen value is already selected.
    return true;
  }
}

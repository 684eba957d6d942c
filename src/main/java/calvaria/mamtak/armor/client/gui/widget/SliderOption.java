/*
 * Provides an integer slider bound through an IntSupplier and IntConsumer, limited to [min, max]
 * and snapped to multiples of step. Each frame it reads the value and animates the fill fraction
 * and the handle growth. It then draws the formatted readout left of the track, and either hue
 * bands or an accent or value-tinted fill. Pressing on the track starts a drag and sets the value,
 * dragging keeps updating it, and releasing ends the drag. set writes and notifies only when the
 * clamped value differs from the current one.
 */
package calvaria.mamtak.armor.client.gui.widget;

import calvaria.mamtak.armor.client.compat.Gfx;
import calvaria.mamtak.armor.client.gui.Anim;
import calvaria.mamtak.armor.client.gui.Draw;
import calvaria.mamtak.armor.client.gui.GuiStyle;

import java.util.function.IntConsumer;
import java.util.function.IntSupplier;
import java.util.function.IntUnaryOperator;

import net.minecraft.util.Mth;

public final class SliderOption extends Option {
  /** Formats the value for the readout. */
  public interface Formatter {
    String format(int value);
  }

  private final IntSupplier getter;
  private final IntConsumer setter;
  private final int min;
  private final int max;
  private final int step;
  private final Formatter formatter;
  private final Anim fill;
  /**
   * The target is 1 while active and 0 otherwise. The result grows the handle by up to 2 px.
   */
  private final Anim grab = new Anim(0, 18);
  /**
   * While this is true, mouseDragged applies every move without checking position, so the drag
   * continues even off the track.
   */
  private boolean dragging;
  private boolean hueTrack;
  private IntUnaryOperator trackColor;

  public SliderOption(String label, String description, IntSupplier getter, IntConsumer setter,
                      int min, int max, int step, Formatter formatter) {
    super(label, description);
    this.getter = getter;
    this.setter = setter;
    this.min = min;
    this.max = max;
    // A minimum step of 1 keeps the snapping division in applyFromMouse from dividing by zero.
    this.step = Math.max(1, step);
    this.formatter = formatter;
    this.fill = new Anim(fraction(getter.getAsInt()), 20);
  }

  /** Paints the track as a full hue spectrum (for hue sliders). */
  public SliderOption hueTrack() {
    this.hueTrack = true;
    return this;
  }

  /** Tints the filled part of the track with the color of the value. */
  public SliderOption trackColor(IntUnaryOperator trackColor) {
    this.trackColor = trackColor;
    return this;
  }

  private float fraction(int value) {
    // Equal min and max returns 0 to avoid dividing by zero, and the clamp keeps out-of-range
    // values on the track. For example, min 0, max 200 and value 50 give 0.25.
    return max == min ? 0 : Mth.clamp((value - min) / (float) (max - min), 0, 1);
  }

  @Override
  protected void renderControl(Gfx g, GuiStyle style, int cx, int cy, int mx, int my, float td) {
    int value = getter.getAsInt();
    float target = fraction(value);
    float f = fill.to(target).update(td);
    boolean active = dragging || (isEnabled() && overControl(mx, my));
    float grabSize = grab.to(active ? 1 : 0).update(td);

    int trackWidth = controlWidth();
    // The track is 4 px tall, centred on cy + 8 (from cy + 6 to cy + 10), which is the same centre
    // the handle uses.
    float trackY = cy + 8 - 2;
    String text = formatter.format(value);
    Draw.textRight(g, client.font, text, cx - 8, cy + 4, col(dragging || active ? 0xFFFFFFFF : 0xFFB6B6B6), false);

    if (hueTrack) {
      // Hue spectrum drawn as discrete bands.
      int segments = 12;
      // There are 12 bands, with hues i / 12. The extra 0.5 px width overlaps neighbours to hide
      // seams.
      float segmentWidth = (float) trackWidth / segments;
      for (int i = 0; i < segments; i++) {
        Draw.rect(g, cx + i * segmentWidth, trackY, segmentWidth + 0.5f, 4,
            col(Draw.hsv(i / (float) segments, 0.75f, 1f)));
      }
    } else {
      Draw.roundRect(g, cx, trackY, trackWidth, 4, 2, col(0xDC000000));
      // The fill is at least 4 px wide so the rounded end stays visible at the minimum value.
      float filled = Math.max(4, trackWidth * f);
      // The trackColor result is forced opaque by OR-ing in full alpha.
      int fillColor = trackColor != null
          ? 0xFF000000 | trackColor.applyAsInt(value)
          : Draw.withAlphaF(style.accent, 0.9f);
      Draw.roundRect(g, cx, trackY, filled, 4, 2, col(fillColor));
    }
    Draw.roundRectOutline(g, cx - 1, trackY - 1, trackWidth + 2, 6, 3, 1, col(0xBF000000));
    Draw.roundRectOutline(g, cx, trackY, trackWidth, 4, 2, 1, col(active ? 0xB4FFFFFF : 0x33FFFFFF));

    // Grab handle.
    float gx = cx + Mth.clamp(trackWidth * f, 3, trackWidth - 3);
    // The handle is 5 px wide and 10 px tall, growing to 12 px when active. Its centre gx is
    // clamped 3 px inside each track end.
    float handleSize = 5;
    float grow = 2 * grabSize;
    Draw.roundRect(g, gx - handleSize / 2f, cy + 8 - (10 + grow) / 2f, handleSize, 10 + grow,
        2, col(0xFFFFFFFF));
    Draw.roundRectOutline(g, gx - handleSize / 2f - 1, cy + 8 - (10 + grow) / 2f - 1, handleSize + 2,
        10 + grow + 2, 3, 1, col(0xBF000000));
  }

  @Override public boolean mouseClicked(double mx, double my, int button) {
    if (button != 0 || !isEnabled()) return false;
    // The hit zone extends 4 px past each track end and covers the whole card height.
    boolean onTrack = mx >= controlX() - 4 && mx <= controlX() + controlWidth() + 4
        && my >= y && my < y + height();
    if (!onTrack) return false;
    dragging = true;
    applyFromMouse(mx);
    playClick(1.0f);
    return true;
  }

  @Override public boolean mouseDragged(double mx, double my, int button) {
    if (!dragging) return false;
    applyFromMouse(mx);
    return true;
  }

  @Override public boolean mouseReleased(double mx, double my, int button) {
    if (!dragging) return false;
    dragging = false;
    return true;
  }

  private void applyFromMouse(double mx) {
    // For example, with controlX 100, width 150 and mx 175, raw is 0.5; with min 0 and max 100
    // that gives 50. Step 20 then snaps 2.5 to 3, so the value becomes 60. Snapping counts
    // multiples of step from 0, not from min.
    float raw = (float) (mx - controlX()) / controlWidth();
    float value = min + Mth.clamp(raw, 0, 1) * (max - min);
    int snapped = Math.round(value / step) * step;
    set(snapped);
  }

  private void set(int value) {
    // The clamp is repeated because snapping can overshoot. With max 95 and step 10, a full-right
    // drag rounds 9.5 up to 10, giving 100, which is clamped back to 95.
    value = Mth.clamp(value, min, max);
    if (value != getter.getAsInt()) {
      setter.accept(value);
      notifyChanged();
    }
  }
}

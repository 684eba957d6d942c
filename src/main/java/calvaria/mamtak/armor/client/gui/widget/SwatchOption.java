/*
 * Shows a grid of colour swatches for choosing one value, with positions computed per card width
 * into slot arrays. When a grouper is set, the grid is split into labelled groups. height,
 * renderControl and mouseClicked each call layoutGrid first, so the arrays exist before they are
 * read. Rendering draws the group headers and each swatch (rainbow bands, a flat colour or a
 * gradient), the selection halo and check mark, hover outlines, and a name readout. It records the
 * hovered value as it goes. Clicks hit-test the same slot rectangles and call the setter only on a
 * change.
 */
package calvaria.mamtak.armor.client.gui.widget;

import calvaria.mamtak.armor.client.compat.Gfx;
import calvaria.mamtak.armor.client.config.ArmorHudConfig;
import calvaria.mamtak.armor.client.gui.Draw;
import calvaria.mamtak.armor.client.gui.GuiStyle;
import calvaria.mamtak.armor.client.gui.Icons;

import java.util.Arrays;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.function.ToIntFunction;

/** A grid of selectable color swatches, each drawn as a top-to-bottom gradient. */
public final class SwatchOption<T extends ArmorHudConfig.Swatch> extends Option {
  /**
   * Swatches are 14 px, placed every 17 px, which leaves a 3 px gap.
   */
  private static final int SWATCH = 14;
  private static final int STRIDE = 17;
  private static final int GRID_TOP = 20;

  private final T[] values;
  private final Supplier<T> getter;
  private final Consumer<T> setter;
  private final ToIntFunction<T> topColor;
  private final ToIntFunction<T> bottomColor;
  private final Predicate<T> rainbow;
  private ToIntFunction<T> stripColor;
  private Function<T, String> grouper;
  /**
   * This is reset and refilled during each render, then read at its end for the readout.
   */
  private T hovered;
  private float[] slotX, slotY;
  private String[] groupLabels;
  private float[] groupLabelY;
  private int gridHeight;
  /**
   * The value -1 forces the first layout. After that, layout reruns only when width changes, so
   * grouped should be configured before the first height or render call.
   */
  private int laidOutWidth = -1;

  public SwatchOption(String label, T[] values, Supplier<T> getter, Consumer<T> setter) {
    this(label, values, getter, setter, ArmorHudConfig.Swatch::swatchTop,
        ArmorHudConfig.Swatch::swatchBottom, value -> false);
  }

  public SwatchOption(String label, T[] values, Supplier<T> getter, Consumer<T> setter,
                      ToIntFunction<T> topColor, ToIntFunction<T> bottomColor, Predicate<T> rainbow) {
    super(label, "");
    this.values = values;
    this.getter = getter;
    this.setter = setter;
    this.topColor = topColor;
    this.bottomColor = bottomColor;
    this.rainbow = rainbow;
  }

  /** Adds a small accent stripe along each swatch's bottom edge. */
  public SwatchOption<T> strip(ToIntFunction<T> stripColor) {
    this.stripColor = stripColor;
    return this;
  }

  /** Groups swatches under a header label; input order defines group order. */
  public SwatchOption<T> grouped(Function<T, String> grouper) {
    this.grouper = grouper;
    return this;
  }

  private int columns() {
    // The width left after 24 px of padding gets one extra gap, because the last column needs
    // none. For example, width 200 gives (176 + 3) / 17 = 10 columns, and there is always at least
    // 1.
    return Math.max(1, (width - 24 + (STRIDE - SWATCH)) / STRIDE);
  }

  private void layoutGrid() {
    if (laidOutWidth == width && slotX != null) return;
    laidOutWidth = width;
    int columns = columns();
    slotX = new float[values.length];
    slotY = new float[values.length];
    // The arrays are sized for the worst case of one group per value and are trimmed after the
    // loop.
    groupLabels = grouper == null ? new String[0] : new String[values.length];
    groupLabelY = grouper == null ? new float[0] : new float[values.length];
    float yCursor = 0;
    int column = 0;
    int groupCount = 0;
    String currentGroup = null;
    for (int i = 0; i < values.length; i++) {
      if (grouper != null) {
        String group = grouper.apply(values[i]);
        // New group: header label, spacing and a fresh row.
        if (!group.equals(currentGroup)) {
          // Every group but the first gets 20 px of spacing above it, and 11 px is reserved for
          // its header.
          if (currentGroup != null) yCursor += 20;
          currentGroup = group;
          groupLabels[groupCount] = group;
          groupLabelY[groupCount] = yCursor;
          groupCount++;
          yCursor += 11;
          column = 0;
        }
      }
      // The wrap happens before placement, so a new row starts only when a value actually needs
      // it.
      if (column >= columns) { column = 0; yCursor += STRIDE; }
      slotX[i] = column * STRIDE;
      slotY[i] = yCursor;
      column++;
    }
    if (grouper != null) {
      groupLabels = Arrays.copyOf(groupLabels, groupCount);
      groupLabelY = Arrays.copyOf(groupLabelY, groupCount);
    }
    // The grid height is the top of the last row plus one stride. For example, 25 ungrouped values
    // in 10 columns place the last row at 34, giving 51.
    gridHeight = Math.round(yCursor + STRIDE);
  }

  @Override public int height() {
    layoutGrid();
    // Continuing that example, the height is 20 + 51 + 4 = 75.
    return GRID_TOP + gridHeight + 4;
  }

  @Override protected float labelY() {
    return y + 6; // title sits at the top, grid below
  }

  @Override protected int controlWidth() {
    return 0; // grid spans the card
  }

  @Override
  protected int labelSpace() {
    // The label may use the card width minus padding, leaving 90 px for the right-hand readout,
    // but never less than 40 px.
    return Math.max(40, width - 24 - 90);
  }

  @Override
  protected void renderControl(Gfx g, GuiStyle style, int cx, int cy, int mx, int my, float td) {
    layoutGrid();
    // The slide matches PreviewOption: 16 px at alpha 0 and none at alpha 1.
    float slide = (1 - alpha) * 16;
    float gridX = x + 12 + slide;
    float gridY = y + GRID_TOP;
    T current = getter.get();
    hovered = null;

    // Group headers above their swatches.
    for (int i = 0; i < groupLabels.length; i++) {
      Draw.textScaled(g, client.font, groupLabels[i], gridX, gridY + groupLabelY[i], 0.8f,
          col(0xFF767676), false);
    }

    for (int i = 0; i < values.length; i++) {
      float sx = gridX + slotX[i];
      float sy = gridY + slotY[i];
      boolean isHovered = isEnabled() && mx >= sx && mx < sx + SWATCH && my >= sy && my < sy + SWATCH;
      if (isHovered) hovered = values[i];
      boolean selected = values[i] == current;

      // Accent halo behind the selected swatch.
      if (selected) {
        // The halo is a 17 px square starting 1.5 px before the swatch, so it shows 1.5 px of
        // accent on every side.
        Draw.roundRect(g, sx - 1.5f, sy - 1.5f, STRIDE, STRIDE, 3, col(Draw.withAlphaF(style.accent, 0.95f)));
      }
      // An inset of -1 enlarges a hovered, unselected swatch from 14 px to 16 px.
      float inset = (isHovered && !selected) ? -1 : 0; // hovered grows outward
      drawSwatch(g, values[i], sx + inset, sy + inset, SWATCH - inset * 2);

      // 1px outline around every swatch.
      float ox = sx + inset, oy = sy + inset, os = SWATCH - inset * 2;
      int edge = col(isHovered ? 0xB4FFFFFF : 0x33FFFFFF);
      // These four 1 px edges skip the corners so they follow the rounded swatch shape.
      Draw.rect(g, ox + 1, oy, os - 2, 1, edge);
      Draw.rect(g, ox + 1, oy + os - 1, os - 2, 1, edge);
      Draw.rect(g, ox, oy + 1, 1, os - 2, edge);
      Draw.rect(g, ox + os - 1, oy + 1, 1, os - 2, edge);
      if (selected) {
        // The check mark's colour is chosen for contrast against the midpoint of the swatch's top
        // and bottom colours.
        int mid = Draw.mix(0xFF000000 | topColor.applyAsInt(values[i]),
            0xFF000000 | bottomColor.applyAsInt(values[i]), 0.5f);
        Icons.check(g, sx + SWATCH / 2f, sy + SWATCH / 2f, col(Draw.readableText(mid)));
      }
    }
    // Readout: hovered name while hovering, otherwise the current selection.
    T shown = hovered != null ? hovered : current;
    // The readout is drawn in white while a swatch is hovered and in the style's accent text
    // colour when it shows the current selection.
    Draw.textRight(g, client.font, shown.displayName(), x + width - 12 + slide, labelY(),
        col(hovered != null ? 0xFFFFFFFF : style.accentText), false);
  }

  private void drawSwatch(Gfx g, T value, float x, float y, float size) {
    if (rainbow.test(value)) {
      int segments = 7;
      // The rainbow uses 7 bands, and only the outer bands are drawn rounded, with radius 3. Every
      // band except the last gets 0.5 px of overlap, so nothing spills past the right edge.
      float segWidth = size / segments;
      for (int i = 0; i < segments; i++) {
        float radiusLeft = i == 0 ? 3 : 0;
        float radiusRight = i == segments - 1 ? 3 : 0;
        int color = col(Draw.hsv(i / (float) segments, 0.75f, 1f));
        if (radiusLeft > 0 || radiusRight > 0) {
          Draw.roundRect(g, x + i * segWidth, y, segWidth + (radiusRight > 0 ? 0 : 0.5f), size, 3, color);
        } else {
          Draw.rect(g, x + i * segWidth, y, segWidth + 0.5f, size, color);
        }
      }
      return;
    }
    int top = col(0xFF000000 | topColor.applyAsInt(value));
    int bottom = col(0xFF000000 | bottomColor.applyAsInt(value));
    // Identical colours skip the gradient and draw a flat rounded square.
    if (top == bottom) {
      Draw.roundRect(g, x, y, size, size, 2, top);
    } else {
      Draw.roundRectGradient(g, x, y, size, size, 2, top, bottom);
    }
    if (stripColor != null) {
      // The strip is 2 px tall, inset 2 px on each side, and sits 2 px above the bottom edge.
      Draw.rect(g, x + 2, y + size - 4, size - 4, 2, col(0xFF000000 | stripColor.applyAsInt(value)));
    }
  }

  @Override public boolean mouseClicked(double mx, double my, int button) {
    if (button != 0 || !isEnabled()) return false;
    layoutGrid();
    // These offsets mirror the grid origin used in renderControl, apart from its slide.
    float gridX = x + 12, gridY = y + GRID_TOP;
    for (int i = 0; i < values.length; i++) {
      float sx = gridX + slotX[i];
      float sy = gridY + slotY[i];
      if (mx >= sx && mx < sx + SWATCH && my >= sy && my < sy + SWATCH) {
        if (values[i] != getter.get()) {
          setter.accept(values[i]);
          notifyChanged();
        }
        // The pitch cycles every 5 swatches, so swatch 7 plays at 1.10, and it plays even when the
        // selection is unchanged.
        playClick(1.0f + (i % 5) * 0.05f);
        return true;
      }
    }
    // A click between or outside swatches is not consumed.
    return false;
  }

}

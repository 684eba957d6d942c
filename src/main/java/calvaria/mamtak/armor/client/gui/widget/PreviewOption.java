/*
 * Draws a non-interactive preview card: a small painted sky-and-ground scene with the armor HUD
 * drawn on top by ArmorHudRenderer.renderInline. The HUD uses the config and stacks passed to the
 * constructor. The constructor keeps references to them rather than copies, so changes to that
 * config object show the next time the card renders. The whole scene slides horizontally with
 * alpha.
 */
package calvaria.mamtak.armor.client.gui.widget;

import calvaria.mamtak.armor.client.compat.Gfx;
import calvaria.mamtak.armor.client.config.ArmorHudConfig;
import calvaria.mamtak.armor.client.gui.Draw;
import calvaria.mamtak.armor.client.gui.GuiStyle;
import calvaria.mamtak.armor.client.hud.ArmorHudRenderer;

import net.minecraft.world.item.ItemStack;

/** A miniature scene showing the live HUD preview. */
public final class PreviewOption extends Option {
  /**
   * The canvas starts 18 px below the card top, which leaves the label row at y + 5 clear.
   */
  private static final int CANVAS_TOP = 18;
  private static final int CANVAS_HEIGHT = 46;

  private final ArmorHudConfig config;
  private final ItemStack[] stacks;

  public PreviewOption(ArmorHudConfig config, ItemStack[] stacks) {
    super("Live Preview", "");
    this.config = config;
    this.stacks = stacks;
  }

  @Override public int height() {
    // The fixed height is CANVAS_TOP 18 plus CANVAS_HEIGHT 46 plus a 6 px bottom margin.
    return 70;
  }

  @Override protected float labelY() {
    return y + 5;
  }

  @Override protected int controlWidth() {
    return 0;
  }

  @Override
  protected void renderControl(Gfx g, GuiStyle style, int cx, int cy, int mx, int my, float td) {
    // At alpha 1 there is no offset, and at alpha 0.5 the offset is 8 px. The canvas and the
    // right-hand hint text share this offset so they move together.
    float slide = (1 - alpha) * 16;
    float canvasX = x + 12 + slide;
    float canvasY = y + CANVAS_TOP;
    float canvasWidth = width - 24f;

    // Sky gradient over a ground band.
    Draw.roundRectGradient(g, canvasX, canvasY, canvasWidth, CANVAS_HEIGHT, 2, col(0xFF3E6C93), col(0xFF6FA3C4));
    // The horizon sits 55% down the 46 px canvas, about 25.3 px. The ground band fills the
    // remaining 46 - 1 - 25.3 = 19.7 px, inset 1 px from the rounded edges.
    float horizon = canvasY + CANVAS_HEIGHT * 0.55f;
    Draw.rect(g, canvasX + 1, horizon, canvasWidth - 2, CANVAS_HEIGHT - 1 - CANVAS_HEIGHT * 0.55f, col(0xFF4E7A3C));
    Draw.rect(g, canvasX + 1, horizon, canvasWidth - 2, 1, col(0x33FFFFFF));
    // Darker patches on the ground.
    for (int i = 0; i < 4; i++) {
      // The patches are spaced 26 px apart, and odd-numbered ones drop 5 px lower to break up the
      // row.
      Draw.rect(g, canvasX + 8 + i * 26f, horizon + 4 + (i % 2) * 5f, 14, 3, col(0x2E000000));
    }
    Draw.roundRectOutline(g, canvasX - 1, canvasY - 1, canvasWidth + 2, CANVAS_HEIGHT + 2, 3, 1, col(0xBF000000));
    Draw.roundRectOutline(g, canvasX, canvasY, canvasWidth, CANVAS_HEIGHT, 2, 1, col(0x33FFFFFF));

    // The HUD itself, rendered live, clipped to the canvas.
    g.enableScissor(Math.round(canvasX), Math.round(canvasY),
        Math.round(canvasX + canvasWidth), Math.round(canvasY + CANVAS_HEIGHT));
    // The HUD is anchored at the canvas's horizontal centre, 26 px below its top. The scissor must
    // be disabled right after, or everything drawn later would be clipped to the canvas.
    ArmorHudRenderer.renderInline(g, config, stacks, canvasX + canvasWidth / 2f, canvasY + 23 + 3);
    g.disableScissor();

    // The hint is right-aligned on the label row and uses the same slide offset as the canvas.
    Draw.textRight(g, client.font, "updates as you edit", x + width - 12 + slide,
        labelY(), col(0xFF767676), false);
  }
}

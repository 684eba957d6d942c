/*
 * Turns each style preset into a fixed, immutable bundle of geometry, fill modes, alphas and
 * flags. `HudPalette.of` reads `gradient`, `inverted`, `accentBorder`, `panelAlpha` and
 * `slotAlpha` from it to shape the colours. `slotFill` lets a per-slot override replace the
 * preset's slot fill.
 */
package calvaria.mamtak.armor.client.hud;

import calvaria.mamtak.armor.client.config.ArmorHudConfig;

/** The derived look for a style preset + user overrides. */
public final class HudStyle {

    // Colours for the vanilla-style frame and slots.
    public static final int VANILLA_EDGE = 0xFF000000;
    public static final int VANILLA_HIGHLIGHT = 0xFF939393;
    public static final int VANILLA_HIGHLIGHT_BOTTOM = 0xFF7E7E7E;
    public static final int VANILLA_BEVEL = 0xFF5D5D5D;
    public static final int VANILLA_INTERIOR = 0xBA272505;
    public static final int VANILLA_CORNER = 0xFFCECECE;
    public static final int VANILLA_SLOT_SHADOW = 0xFF808080;
    public static final int VANILLA_SLOT_FILL = 0xFFC3C3C3;
    public static final int VANILLA_SLOT_LIGHT = 0xFFFFFFFF;

    public final float panelRadius, slotRadius;
    public final Fill panel, slot;
    public final boolean gradient, inverted, gloss, accentBorder;
    public final float border, glow, panelAlpha, slotAlpha;
    public final int padding;
    /** True only for VANILLA. */
    public final boolean vanillaFrame;
    /** Per-slot size: 20 for the vanilla frame, 0 otherwise. */
    public final float slotSize;

    /**
     * SOLID fills the shape, OUTLINE draws only its border, and NONE draws neither.
     */
    public enum Fill { SOLID, OUTLINE, NONE }

    private HudStyle(float panelRadius, float slotRadius, Fill panel, Fill slot,
                     boolean gradient, boolean inverted, boolean gloss, float border,
                     boolean accentBorder, float glow, float panelAlpha, float slotAlpha,
                     int padding, boolean vanillaFrame) {
        this.panelRadius = panelRadius;
        this.slotRadius = slotRadius;
        this.panel = panel;
        this.slot = slot;
        this.gradient = gradient;
        this.inverted = inverted;
        this.gloss = gloss;
        this.border = border;
        this.accentBorder = accentBorder;
        this.glow = glow;
        this.panelAlpha = panelAlpha;
        this.slotAlpha = slotAlpha;
        this.padding = padding;
        this.vanillaFrame = vanillaFrame;
        // `slotSize` is derived from `vanillaFrame` alone, so only the VANILLA preset has a
        // non-zero size.
        this.slotSize = vanillaFrame ? 20f : 0f;
    }

    public static HudStyle of(ArmorHudConfig.Style style) {
        return switch (style) {
            // The positional order is panelRadius, slotRadius, panel, slot, gradient, inverted,
            // gloss, border, accentBorder, glow, panelAlpha, slotAlpha, padding, vanillaFrame.
            // VANILLA has slotAlpha 0, which drives its slot colours to transparent.
            case VANILLA -> new HudStyle(0, 0, Fill.SOLID, Fill.NONE, false, false, false,
                    0f, false, 0f, 1f, 0f, 1, true);
            case ROUNDED  -> new HudStyle(4f, 3f, Fill.SOLID, Fill.SOLID, true, false, true, 1f, false, 0f, 1f, 1f, 3, false);
            case SHARP    -> new HudStyle(0f, 0f, Fill.SOLID, Fill.SOLID, true, false, true, 1f, false, 0f, 1f, 1f, 3, false);
            case SOFT     -> new HudStyle(7f, 4f, Fill.SOLID, Fill.SOLID, true, false, true, 1f, false, 0f, 0.92f, 0.85f, 4, false);
            case PILL     -> new HudStyle(11f, 7f, Fill.SOLID, Fill.SOLID, true, false, true, 1f, false, 0f, 1f, 0.9f, 4, false);
            case MINIMAL  -> new HudStyle(2f, 0f, Fill.SOLID, Fill.NONE, false, false, false, 0f, false, 0f, 0.7f, 0f, 2, false);
            case GLASS    -> new HudStyle(6f, 4f, Fill.SOLID, Fill.SOLID, true, false, true, 1f, false, 0f, 0.55f, 0.5f, 3, false);
            // NEON is the only preset with accentBorder set and a non-zero glow, so its borders
            // take the accent colour.
            case NEON     -> new HudStyle(4f, 3f, Fill.SOLID, Fill.SOLID, false, false, false, 1f, true, 3f, 0.85f, 0.6f, 3, false);
            case OUTLINE  -> new HudStyle(3f, 2f, Fill.OUTLINE, Fill.OUTLINE, false, false, false, 1f, false, 0f, 1f, 0.8f, 3, false);
            // INSET is the only preset with inverted set, which makes `HudPalette` swap its
            // gradient ends.
            case INSET    -> new HudStyle(3f, 2f, Fill.SOLID, Fill.SOLID, true, true, false, 1f, false, 0f, 1f, 1f, 3, false);
            case FRAME    -> new HudStyle(4f, 3f, Fill.SOLID, Fill.OUTLINE, true, false, false, 1f, false, 0f, 1f, 0.9f, 3, false);
            // HOLLOW has zero panel and slot alpha, so panel fills and the non-accent outer border
            // resolve to alpha 0. Only the floored alphas, such as the slot border and divider,
            // remain visible.
            case HOLLOW   -> new HudStyle(0f, 0f, Fill.NONE, Fill.NONE, false, false, false, 0f, false, 0f, 0f, 0f, 1, false);
        };
    }

    /** Resolves a per-slot override against this preset (AUTO follows the preset). */
    public Fill slotFill(ArmorHudConfig.SlotStyle override) {
        // Any explicit fill-type override (FILL, VANILLA, CLASSIC or INSET) forces SOLID, whatever
        // the preset's own slot fill is.
        return switch (override) {
            case AUTO -> slot;
            case FILL, VANILLA, CLASSIC, INSET -> Fill.SOLID;
            case OUTLINE -> Fill.OUTLINE;
            case NONE -> Fill.NONE;
        };
    }
}

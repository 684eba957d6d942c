package calvaria.mamtak.armor.client.gui;

import calvaria.mamtak.armor.client.compat.Gfx;

/**
 * The accent colour with the tints derived from it, plus the fixed palette
 * shared by the settings widgets.
 */
public final class GuiStyle
{
    public static final float RADIUS = 2F;
    public static final float PILL_RADIUS = 6F;

    /** Pure accent — the fill of primary and active controls. */
    public final int accent;
    /**
     * A brightened tint of the accent, used where the colour is read as text on
     * the dark palette. Equals {@link #accent} for any normally-bright colour.
     */
    public final int accentText;
    /** A faint accent wash, e.g. behind the selected dropdown entry. */
    public final int accentSoft;

    /** Window surface: a dark, mostly opaque fill. */
    public final int window = 0xE6090A0C;
    /** Outer crisp edge (black @ 75 %). */
    public final int outlineBlack = 0xBF000000;
    /** Inner hairline (white @ 20 %). */
    public final int outlineWhite = 0x33FFFFFF;
    /** Inner hairline while hovered (white @ 70 %). */
    public final int outlineWhiteHover = 0xB4FFFFFF;
    /** Left rail behind the category tabs (black @ 20 %). */
    public final int sidebar = 0x33000000;
    /** Separators (white @ 15 %). */
    public final int divider = 0x26FFFFFF;
    /** Subtle row/tab hover wash (white @ 6 %). */
    public final int rowHover = 0x0FFFFFFF;
    /** Control fill (black @ 86 %). */
    public final int control = 0xDC000000;
    /** Soft control fill, used as the hover tint (white @ 8 %). */
    public final int controlSoft = 0x14FFFFFF;
    /** Backing for popup overlays such as the dropdown list (black @ 94 %). */
    public final int overlay = 0xF0000000;
    /** Primary text: pure white. */
    public final int text = 0xFFFFFFFF;
    /**
     * Secondary text: unselected dropdown entries, idle button labels and the chevron.
     */
    public final int textDim = 0xFFB6B6B6;
    /**
     * Faintest text, used for the detail line under a row caption.
     */
    public final int textFaint = 0xFF767676;
    /** Hovered text: a warm off-white. */
    public final int textHover = 0xFFFFF1A6;
    /** Shadow tint (black @ 60 %). */
    public final int shadow = 0x99000000;

    public GuiStyle(int accent)
    {
        // Forces full opacity whatever alpha the caller passed, so 0x003366CC and 0x803366CC both
        // become 0xFF3366CC.
        this.accent = 0xFF000000 | (accent & 0x00FFFFFF);
        // Dark accents are lightened by 0.40 so they stay legible as text on the near-black
        // window; accents at or above 0.40 luminance are used unchanged.
        this.accentText = Draw.luminance(this.accent) < 0.40F ? Draw.lighten(this.accent, 0.40F) : this.accent;
        this.accentSoft = Draw.withAlphaF(accent, 0.16F);
    }

    /** The double outline (black + white) for a panel or control at the given position. */
    public void outline(Gfx context, float x, float y, float width, float height, float radius, boolean hovered)
    {
        // The black edge sits one pixel outside the box with radius + 1, so its corners stay
        // concentric with the white hairline inside.
        Draw.roundRectOutline(context, x - 1F, y - 1F, width + 2F, height + 2F, radius + 1F, 1F, outlineBlack);
        Draw.roundRectOutline(context, x, y, width, height, radius, 1F, hovered ? outlineWhiteHover : outlineWhite);
    }
}

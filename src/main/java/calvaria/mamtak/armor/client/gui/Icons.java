package calvaria.mamtak.armor.client.gui;

import calvaria.mamtak.armor.client.compat.Gfx;

/**
 * Pure-shape vector icons built from {@link Draw} primitives rather than
 * bitmaps, so they need no texture atlas. Colours are passed in so callers
 * thread the {@link GuiStyle}.
 */
public final class Icons
{
    private Icons()
    {
    }

    /** A down-pointing "v" chevron, flipped to "^" when {@code direction} is -1. */
    public static void chevron(Gfx context, float centerX, float centerY, float size, int direction, int color)
    {
        // Never fewer than 2 steps, so tiny sizes still show both arms.
        int steps = Math.max(2, Math.round(size));

        for (int i = 0; i < steps; i++)
        {
            // Steps are centred on zero: with 3 steps the offsets are -1, 0, 1. Multiplying by
            // direction flips which end sits higher.
            float offset = (i - (steps - 1) / 2F) * direction;
            // Step i of the left arm pairs with the mirrored step of the right arm. With 3 steps
            // the left columns are c-3..c-1 and the right ones c+2..c. The outer ends rise, so
            // direction 1 makes a "v".
            Draw.rect(context, centerX - steps + i, centerY + offset, 1F, 1.6F, color);
            Draw.rect(context, centerX + steps - i - 1F, centerY + offset, 1F, 1.6F, color);
        }
    }

    /** A ✔ checkmark — drawn thick at small sizes. */
    public static void check(Gfx context, float centerX, float centerY, int color)
    {
        // Short leg of three 1.4-px steps, long leg of four, so the stroke
        // stays legible at checkbox scale.
        for (int i = 0; i < 3; i++)
        {
            // The short leg runs down-right from the left side.
            Draw.rect(context, centerX - 3F + i, centerY - 1F + i, 1.4F, 1.6F, color);
        }

        for (int i = 0; i < 4; i++)
        {
            // The long leg starts where the short one ends and runs up-right.
            Draw.rect(context, centerX - 0.5F + i, centerY + 1F - i, 1.4F, 1.6F, color);
        }
    }

    /** A ✕ cross. */
    public static void cross(Gfx context, float centerX, float centerY, float size, int color)
    {
        // The arm length is twice the size, at least 2 steps. Size 3 gives 6 steps with t from
        // -2.5 to 2.5.
        int steps = Math.max(2, Math.round(size * 2F));

        for (int i = 0; i < steps; i++)
        {
            float t = i - (steps - 1) / 2F;
            // The two diagonals share the same t, so they cross exactly at the centre.
            Draw.rect(context, centerX + t, centerY + t, 1.3F, 1.3F, color);
            Draw.rect(context, centerX + t, centerY - t, 1.3F, 1.3F, color);
        }
    }

    /** The "layout" glyph: a tall accent bar beside two stacked cards. */
    public static void layout(Gfx context, float x, float y, int accent, int dim)
    {
        Draw.roundRect(context, x, y, 4F, 10F, 1F, accent);
        Draw.roundRect(context, x + 5.5F, y, 5.5F, 4.5F, 1F, dim);
        Draw.roundRect(context, x + 5.5F, y + 5.5F, 5.5F, 4.5F, 1F, dim);
    }

    /** The "style" glyph: a frame holding a filled accent swatch. */
    public static void style(Gfx context, float x, float y, int accent, int dim)
    {
        Draw.roundRectOutline(context, x, y, 11F, 10F, 2.5F, 1F, dim);
        Draw.roundRect(context, x + 2F, y + 2F, 5F, 4F, 1.5F, accent);
    }

    /** The "palette" glyph: three overlapping swatches. */
    public static void palette(Gfx context, float x, float y, int accent, int dim)
    {
        Draw.circle(context, x + 3.5F, y + 3.5F, 3.5F, accent);
        Draw.circle(context, x + 7.5F, y + 3.5F, 3.5F, Draw.fade(dim, 0.85F));
        Draw.circle(context, x + 5.5F, y + 7F, 3.5F, Draw.fade(dim, 0.55F));
    }

    /** The "gauge" glyph: a gauge with lit arc and needle. */
    public static void gauge(Gfx context, float x, float y, int accent, int dim)
    {
        Draw.ring(context, x + 5.5F, y + 5F, 5F, 1.4F, dim);
        Draw.arc(context, x + 5.5F, y + 5F, 5F, 1.6F, 0.65F, accent);
        Draw.rect(context, x + 5F, y + 2.5F, 1.2F, 3F, accent);
    }

    /** The "alert" glyph: a warning triangle with an exclamation mark. */
    public static void alert(Gfx context, float x, float y, int accent, int dim)
    {
        // Nine 1-px rows whose half-width grows by 0.55. Row 0 is 1.4 px wide and row 8 is 10.2
        // px.
        for (int i = 0; i < 9; i++)
        {
            float half = 0.7F + i * 0.55F;
            // Only the last two rows (i > 6) are at full dim strength, which gives the triangle a
            // heavier base.
            Draw.rect(context, x + 5.5F - half, y + 1F + i, half * 2F, 1F, i > 6 ? dim : Draw.fade(dim, 0.85F));
        }

        // The exclamation bar and its dot are drawn after the triangle so they paint over it.
        Draw.rect(context, x + 5F, y + 4F, 1.2F, 3.2F, accent);
        Draw.rect(context, x + 5F, y + 8.2F, 1.2F, 1.2F, accent);
    }
}

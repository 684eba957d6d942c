/*
 * Provides color math on straight ARGB ints and anti-aliased shapes and text drawn through the
 * flat-fill Gfx context. Every filled shape reduces its geometry to horizontal runs passed to
 * span, which splits a run into faded edge pixels and a core quad whose alpha is scaled by
 * coverage; emit then drops empty or transparent quads before Gfx.fill. Rounded rectangles are
 * built from a straight middle band plus two curved bands, with cornerInset giving each row's
 * horizontal indent. The arc alone computes coverage per pixel. All members are static and share
 * no mutable state; the text helpers bracket their pose changes with push and pop.
 */
package calvaria.mamtak.armor.client.gui;

import calvaria.mamtak.armor.client.compat.Gfx;

import net.minecraft.client.gui.Font;
import net.minecraft.util.Mth;

/**
 * Anti-aliased 2D drawing primitives.
 *
 * <p>The context only fills whole-pixel quads, which quantises every
 * rectangle to whole pixel steps. These helpers work in continuous
 * coordinates and blend fractional pixel coverage at every edge, recovering
 * sub-pixel resolution from the flat-fill pipeline.</p>
 *
 * <p>The file also collects the color mathematics (opacity, shading,
 * tinting, readable-foreground selection and the spectrum hue) so that every
 * translucent or gradient fill uses one consistent model with straight,
 * unpremultiplied ARGB values.</p>
 */
public final class Draw {
    /** Edges closer to a whole pixel than this are treated as grid aligned. */
    private static final float EPSILON = 0.004F;
    /** Fractional coverage at or above this merges edge and core pixels. */
    private static final float EDGE_MERGE = 0.88F;
    /** Fractional coverage at or below this rounds to an invisible pixel. */
    private static final float EDGE_SKIP = 0.1F;

    /**
     * The private constructor keeps the class from being instantiated; every member is static.
     */
    private Draw() {
    }

    // -- color math ---------------------------------------------------------

    public static int rgb(int r, int g, int b) {
        // Each channel is clamped before packing and alpha is forced opaque, e.g. rgb(300, -5,
        // 128) gives 0xFFFF0080.
        return 0xFF000000 | (clamp255(r) << 16) | (clamp255(g) << 8) | clamp255(b);
    }

    public static int alpha(int color) {
        // The unsigned shift keeps the result in 0..255 even when the top bit of the color is set.
        return (color >>> 24) & 0xFF;
    }

    public static int withAlpha(int color, int a) {
        // The mask drops the old alpha, so the new value fully replaces it; out-of-range alpha is
        // clamped to 0..255.
        return (clamp255(a) << 24) | (color & 0x00FFFFFF);
    }

    public static int withAlphaF(int color, float a) {
        // 0.5 maps to round(127.5) = 128; factors above 1 are clamped inside withAlpha, so 2.0
        // gives 255.
        return withAlpha(color, Math.round(a * 255.0F));
    }

    /** Scales the alpha of a color by a factor in [0, 1]. */
    public static int fade(int color, float factor) {
        // Alpha 200 with factor 0.5 yields 100; RGB is kept as is.
        return withAlpha(color, Math.round(alpha(color) * Mth.clamp(factor, 0.0F, 1.0F)));
    }

    /** Multiplies RGB brightness by a factor, leaving alpha untouched. */
    public static int shade(int color, float factor) {
        // Factors above 1 saturate per channel, e.g. 200 * 1.5 = 300 is clamped to 255.
        int a = (color >>> 24) & 0xFF;
        int r = clamp255(Math.round(((color >> 16) & 0xFF) * factor));
        int g = clamp255(Math.round(((color >> 8) & 0xFF) * factor));
        int b = clamp255(Math.round((color & 0xFF) * factor));
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    public static int lighten(int color, float t) {
        // The white target keeps the source alpha, so only RGB moves; lighten(0xFF000000, 0.5)
        // gives 0xFF808080.
        return mix(color, withAlpha(0xFFFFFF, alpha(color)), t);
    }

    public static int darken(int color, float t) {
        return mix(color, withAlpha(0x000000, alpha(color)), t);
    }

    /** Linearly interpolates two straight ARGB colors channel wise. */
    public static int mix(int from, int to, float t) {
        // Clamping t rules out extrapolating past either endpoint.
        t = Mth.clamp(t, 0.0F, 1.0F);
        int a = channel(from, 24, to, t);
        int r = channel(from, 16, to, t);
        int g = channel(from, 8, to, t);
        int b = channel(from, 0, to, t);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private static int channel(int from, int shift, int to, float t) {
        // The signed shift can sign-extend for shift 24, but the 0xFF mask removes those bits.
        int c1 = (from >> shift) & 0xFF;
        int c2 = (to >> shift) & 0xFF;
        return clamp255(Math.round(c1 + (c2 - c1) * t));
    }

    /** Relative luminance, 0 (black) to 1 (white). */
    public static float luminance(int color) {
        // The weights are the Rec. 709 coefficients, applied directly to the stored channel values
        // without gamma decoding.
        float r = ((color >> 16) & 0xFF) / 255.0F;
        float g = ((color >> 8) & 0xFF) / 255.0F;
        float b = (color & 0xFF) / 255.0F;
        return 0.2126F * r + 0.7152F * g + 0.0722F * b;
    }

    /** The ink color (near-black or near-white) legible on a background. */
    public static int readableText(int background) {
        // White (luminance 1.0) gets the dark ink; mid gray 0x808080 (about 0.502) gets the light
        // ink.
        return luminance(background) > 0.55F ? 0xFF16181D : 0xFFF3F5F9;
    }

    /** A fully opaque spectrum color at the given hue in [0, 1] wrap. */
    public static int hsv(float h, float s, float v) {
        // Wraps any hue into [0, 1): 1.25 becomes 0.25 and -0.25 becomes 0.75, since floor(-0.25)
        // is -1.
        h = h - Mth.floor(h);
        // Splits the hue wheel into six sectors; f is the position within the sector. For h =
        // 0.25, s = v = 1: i = 1, f = 0.5, q = 0.5, giving rgb(128, 255, 0).
        int i = (int) (h * 6.0F);
        float f = h * 6.0F - i;
        float p = v * (1.0F - s);
        float q = v * (1.0F - f * s);
        float t = v * (1.0F - (1.0F - f) * s);
        // The modulo maps i = 6, which float rounding of h * 6 can produce when h is just below 1,
        // back to sector 0.
        return switch (i % 6) {
            case 0 -> rgb(to255(v), to255(t), to255(p));
            case 1 -> rgb(to255(q), to255(v), to255(p));
            case 2 -> rgb(to255(p), to255(v), to255(t));
            case 3 -> rgb(to255(p), to255(q), to255(v));
            case 4 -> rgb(to255(t), to255(p), to255(v));
            default -> rgb(to255(v), to255(p), to255(q));
        };
    }

    private static int to255(float v) {
        // Clamping keeps out-of-range s or v from producing channel values outside 0..255.
        return Math.round(Mth.clamp(v, 0.0F, 1.0F) * 255.0F);
    }

    private static int clamp255(int v) {
        return Mth.clamp(v, 0, 255);
    }

    // -- filled shapes ------------------------------------------------------

    /** Anti-aliased rectangle in continuous coordinates. */
    public static void rect(Gfx context, float x, float y, float width, float height, int color) {
        // Zero or negative size, or a fully transparent color, draws nothing.
        if (width <= 0.0F || height <= 0.0F || alpha(color) == 0) {
            return;
        }
        float x2 = x + width;
        float y2 = y + height;
        // Grid-aligned rectangles need no blending and take a single fill.
        if (isWhole(x) && isWhole(y) && isWhole(x2) && isWhole(y2)) {
            context.fill(Math.round(x), Math.round(y), Math.round(x2), Math.round(y2), color);
            return;
        }
        // top is the first row boundary inside the rect and bottom the last. For y = 2.3 and
        // height 4.4: top = 3, bottom = 6, giving core rows 3 to 5 plus partial rows 2 and 6 at
        // 0.7 coverage each.
        int top = Mth.ceil(y);
        int bottom = Mth.floor(y2);
        // top > bottom means the rect lies inside one pixel row, e.g. y = 2.2 and height 0.5 gives
        // top 3 and bottom 2, so row 2 is drawn at coverage 0.5.
        if (top > bottom) {
            span(context, x, x2, bottom, top, height, color);
            return;
        }
        if (bottom > top) {
            span(context, x, x2, top, bottom, 1.0F, color);
        }
        // Partial row above the core, covered by the fraction top - y.
        if (top - y > EPSILON) {
            span(context, x, x2, top - 1, top, Math.min(1.0F, top - y), color);
        }
        // Partial row below the core, covered by y2 - bottom.
        if (y2 - bottom > EPSILON) {
            span(context, x, x2, bottom, bottom + 1, Math.min(1.0F, y2 - bottom), color);
        }
    }

    /** Anti-aliased, corner-true rounded rectangle. */
    public static void roundRect(Gfx context, float x, float y, float width, float height, float radius, int color) {
        // Passing the same color twice makes roundRectGradient take its solid rect paths.
        roundRectGradient(context, x, y, width, height, radius, color, color);
    }

    /** Anti-aliased rounded rectangle with a vertical color gradient. */
    public static void roundRectGradient(
            Gfx context, float x, float y, float width, float height, float radius, int top, int bottom) {
        if (width <= 0.0F || height <= 0.0F || (alpha(top) == 0 && alpha(bottom) == 0)) {
            return;
        }
        // The radius is capped at half the shorter side so the corners never overlap, e.g. 20 by 8
        // with radius 10 uses 4.
        float r = Mth.clamp(radius, 0.0F, Math.min(width, height) * 0.5F);
        // Curvature under half a pixel is not visible, so a plain or gradient rectangle is drawn.
        if (r < 0.5F) {
            if (top == bottom) {
                rect(context, x, y, width, height, top);
            } else {
                gradientBand(context, x, y, width, height, top, bottom);
            }
            return;
        }
        // The middle band between the corner bands is straight. Its end colors are sampled at r /
        // height and (height - r) / height so it meets the gradient the curved bands sample over
        // the full height.
        float midTop = y + r;
        float midBottom = y + height - r;
        // When the radius equals half the height, the two curved bands meet and no middle band is
        // drawn.
        if (midBottom > midTop) {
            if (top == bottom) {
                rect(context, x, midTop, width, midBottom - midTop, top);
            } else {
                gradientBand(
                        context,
                        x,
                        midTop,
                        width,
                        midBottom - midTop,
                        mix(top, bottom, r / height),
                        mix(top, bottom, (height - r) / height));
            }
        }
        // Top and bottom corner bands, each exactly radius tall.
        curvedBand(context, x, y, width, height, r, top, bottom, true);
        curvedBand(context, x, y, width, height, r, top, bottom, false);
    }

    private static void curvedBand(
            Gfx context,
            float x,
            float y,
            float width,
            float height,
            float radius,
            int topColor,
            int bottomColor,
            boolean topBand) {
        float bandStart = topBand ? y : y + height - radius;
        float bandEnd = topBand ? y + radius : y + height;
        int first = Mth.floor(bandStart);
        int last = Mth.ceil(bandEnd);
        // Visits every pixel row the band touches, clipping each row to the band to get its
        // vertical coverage.
        for (int py = first; py < last; py++) {
            float rowTop = Math.max(bandStart, py);
            float rowBottom = Math.min(bandEnd, py + 1);
            float coverage = rowBottom - rowTop;
            if (coverage <= EPSILON) {
                continue;
            }
            float centerY = (rowTop + rowBottom) * 0.5F;
            // The indent is evaluated at the row's vertical center, measured from the rect's top.
            float inset = cornerInset(centerY - y, height, radius);
            float left = x + inset;
            float right = x + width - inset;
            if (right - left <= 0.0F) {
                continue;
            }
            // The gradient parameter runs over the whole height, e.g. a row center 2.5 below the
            // top of a 10-tall rect uses 0.25.
            int color = topColor == bottomColor
                    ? topColor
                    : mix(topColor, bottomColor, (centerY - y) / height);
            // span anti-aliases the curved left and right ends horizontally.
            span(context, left, right, py, py + 1, coverage, color);
        }
    }

    /**
     * Returns the horizontal gap between the rect side and the corner arc at vertical offset dy.
     * For radius 4 and dy 0.5: d = 3.5 and sqrt(16 - 12.25) is about 1.94, so the inset is about
     * 2.06. Offsets outside both corner zones return 0.
     */
    private static float cornerInset(float dy, float height, float radius) {
        float d;
        if (dy < radius) {
            d = radius - dy;
        } else if (dy > height - radius) {
            d = dy - (height - radius);
        } else {
            return 0.0F;
        }
        // Capping d at radius makes offsets above the top give the full radius as inset; max(0)
        // keeps the root from going negative through rounding.
        d = Math.min(d, radius);
        return radius - (float) Math.sqrt(Math.max(0.0F, radius * radius - d * d));
    }

    private static void gradientBand(Gfx context, float x, float y, float width, float height, int top, int bottom) {
        if (width <= 0.0F || height <= 0.0F) {
            return;
        }
        // Aligned bands use the context's own gradient fill.
        if (isWhole(x) && isWhole(y) && isWhole(x + width) && isWhole(y + height)) {
            context.fillGradient(Math.round(x), Math.round(y), Math.round(x + width), Math.round(y + height), top, bottom);
            return;
        }
        int first = Mth.floor(y);
        int last = Mth.ceil(y + height);
        // Otherwise each row gets one color sampled at its vertical center, and span handles the
        // fractional edges.
        for (int py = first; py < last; py++) {
            float rowTop = Math.max(y, py);
            float rowBottom = Math.min(y + height, py + 1);
            float coverage = rowBottom - rowTop;
            if (coverage <= EPSILON) {
                continue;
            }
            int color = mix(top, bottom, ((rowTop + rowBottom) * 0.5F - y) / height);
            span(context, x, x + width, py, py + 1, coverage, color);
        }
    }

    /** Anti-aliased rectangle outline with true rounded corners. */
    public static void roundRectOutline(
            Gfx context, float x, float y, float width, float height, float radius, float thickness, int color) {
        // Nothing is drawn without a positive stroke, positive size and visible color.
        if (thickness <= 0.0F || width <= 0.0F || height <= 0.0F || alpha(color) == 0) {
            return;
        }
        // The stroke is capped at half the shorter side so opposite strokes can meet but never
        // cross.
        float r = Mth.clamp(radius, 0.0F, Math.min(width, height) * 0.5F);
        float t = Math.min(thickness, Math.min(width, height) * 0.5F);
        // The four straight strokes stop r short of each corner; the corner pieces below fill the
        // gaps when r is at least 0.5.
        rect(context, x + r, y, width - r * 2.0F, t, color);
        rect(context, x + r, y + height - t, width - r * 2.0F, t, color);
        rect(context, x, y + r, t, height - r * 2.0F, color);
        rect(context, x + width - t, y + r, t, height - r * 2.0F, color);
        if (r < 0.5F) {
            return;
        }
        // The inner radius and inner height describe the boundary of the hollow interior that the
        // corner arcs trace.
        float innerRadius = Math.max(0.0F, r - t);
        float innerHeight = height - t * 2.0F;
        cornerOutline(context, x, y, width, height, r, t, innerRadius, innerHeight, color, true);
        cornerOutline(context, x, y, width, height, r, t, innerRadius, innerHeight, color, false);
    }

    private static void cornerOutline(
            Gfx context,
            float x,
            float y,
            float width,
            float height,
            float r,
            float t,
            float innerRadius,
            float innerHeight,
            int color,
            boolean topBand) {
        // Each row in a corner band draws a left and a right segment from the outer arc inward.
        // They stop at x + r and x + width - r, where the straight top and bottom strokes begin.
        float bandStart = topBand ? y : y + height - r;
        float bandEnd = topBand ? y + r : y + height;
        int first = Mth.floor(bandStart);
        int last = Mth.ceil(bandEnd);
        float leftLimit = x + r;
        float rightLimit = x + width - r;
        for (int py = first; py < last; py++) {
            float rowTop = Math.max(bandStart, py);
            float rowBottom = Math.min(bandEnd, py + 1);
            float coverage = rowBottom - rowTop;
            if (coverage <= EPSILON) {
                continue;
            }
            float centerY = (rowTop + rowBottom) * 0.5F;
            float outerInset = cornerInset(centerY - y, height, r);
            float left = x + outerInset;
            float right = x + width - outerInset;
            float leftEnd;
            float rightStart;
            // Rows within the stroke thickness of the top or bottom edge, or a collapsed interior,
            // are filled solid from the outer arc to those limits.
            if (centerY < y + t || centerY > y + height - t || innerHeight <= 0.0F) {
                leftEnd = leftLimit;
                rightStart = rightLimit;
            } else {
                // The inner arc is measured from the interior's top edge at y + t, so its vertical
                // offset is shifted by t.
                float innerInset = cornerInset(centerY - y - t, innerHeight, innerRadius);
                leftEnd = Math.min(x + t + innerInset, leftLimit);
                rightStart = Math.max(x + width - t - innerInset, rightLimit);
            }
            // Clamping against the opposite outer edge keeps a segment from reaching past the row;
            // span drops any run that ends up empty.
            span(context, left, Math.min(leftEnd, right), py, py + 1, coverage, color);
            span(context, Math.max(rightStart, left), right, py, py + 1, coverage, color);
        }
    }

    // -- glows and decorations ---------------------------------------------

    /** Soft drop shadow: tinted layers that thin out and fade with distance. */
    public static void shadow(Gfx context, float x, float y, float width, float height,
            float radius, float spread, int color) {
        // Layers are drawn from the outermost inward at strength 1 - i / (layers + 1). For spread
        // 3, the alpha factors are about 0.034, 0.14 and 0.31, and they stack where layers
        // overlap. The +1 moves the shadow one pixel down.
        int layers = Math.max(1, Math.round(spread));
        for (int i = layers; i >= 1; i--) {
            float grow = i;
            float strength = 1.0F - (float) i / (layers + 1);
            roundRect(
                    context,
                    x - grow,
                    y - grow + 1.0F,
                    width + grow * 2.0F,
                    height + grow * 2.0F,
                    radius + grow,
                    fade(color, strength * strength * 0.55F));
        }
    }

    /** Soft outward glow for strokes: stacked fading outlines. */
    public static void glow(
            Gfx context, float x, float y, float width, float height, float radius, float spread, int color, float strength) {
        // Unlike shadow, withAlphaF sets an absolute alpha from falloff² * strength, ignoring the
        // color's own alpha. For spread 2 and strength 1, that gives 28 outermost and 113 inner.
        int layers = Math.max(1, Math.round(spread));
        for (int i = layers; i >= 1; i--) {
            float grow = i;
            float falloff = 1.0F - (float) i / (layers + 1);
            roundRectOutline(
                    context,
                    x - grow,
                    y - grow,
                    width + grow * 2.0F,
                    height + grow * 2.0F,
                    radius + grow,
                    1.0F,
                    withAlphaF(color, falloff * falloff * strength));
        }
    }

    /** Anti-aliased filled circle. */
    public static void circle(Gfx context, float centerX, float centerY, float radius, int color) {
        if (radius <= 0.0F || alpha(color) == 0) {
            return;
        }
        // Each row uses the half chord at its vertical center; rows are fully covered vertically,
        // so only the horizontal ends are blended by span.
        int first = Mth.floor(centerY - radius);
        int last = Mth.ceil(centerY + radius);
        for (int py = first; py < last; py++) {
            float dy = py + 0.5F - centerY;
            float half = radius * radius - dy * dy;
            if (half <= 0.0F) {
                continue;
            }
            half = (float) Math.sqrt(half);
            span(context, centerX - half, centerX + half, py, py + 1, 1.0F, color);
        }
    }

    /** Anti-aliased ring of the given band width. */
    public static void ring(Gfx context, float centerX, float centerY, float radius, float thickness, int color) {
        if (radius <= 0.0F || thickness <= 0.0F || alpha(color) == 0) {
            return;
        }
        // Rows above or below the inner circle get one full chord; the others get two segments on
        // either side of the hole.
        float inner = Math.max(0.0F, radius - thickness);
        int first = Mth.floor(centerY - radius);
        int last = Mth.ceil(centerY + radius);
        for (int py = first; py < last; py++) {
            float dy = py + 0.5F - centerY;
            float outerSq = radius * radius - dy * dy;
            if (outerSq <= 0.0F) {
                continue;
            }
            float outerHalf = (float) Math.sqrt(outerSq);
            float innerSq = inner * inner - dy * dy;
            if (innerSq <= 0.0F) {
                span(context, centerX - outerHalf, centerX + outerHalf, py, py + 1, 1.0F, color);
                continue;
            }
            float innerHalf = (float) Math.sqrt(innerSq);
            span(context, centerX - outerHalf, centerX - innerHalf, py, py + 1, 1.0F, color);
            span(context, centerX + innerHalf, centerX + outerHalf, py, py + 1, 1.0F, color);
        }
    }

    /**
     * Clockwise progress ring starting at 12 o'clock. {@code progress} is in
     * [0, 1]. The angular edge is blended proportionally to the distance
     * from the center so it stays smooth even near the hub.
     */
    public static void arc(
            Gfx context, float centerX, float centerY, float radius, float thickness, float progress, int color) {
        if (radius <= 0.0F || thickness <= 0.0F || progress <= 0.0F || alpha(color) == 0) {
            return;
        }
        // Sweep angle in radians, from 0 to a full turn.
        float sweep = Mth.clamp(progress, 0.0F, 1.0F) * Mth.TWO_PI;
        float inner = Math.max(0.0F, radius - thickness);
        int minY = Mth.floor(centerY - radius);
        int maxY = Mth.ceil(centerY + radius);
        for (int py = minY; py < maxY; py++) {
            float dy = py + 0.5F - centerY;
            float halfSpan = radius * radius - dy * dy;
            if (halfSpan <= 0.0F) {
                continue;
            }
            halfSpan = (float) Math.sqrt(halfSpan);
            // The columns reach one pixel past the chord so that edge pixels receive the radial
            // falloff.
            int minX = Mth.floor(centerX - halfSpan - 1.0F);
            int maxX = Mth.ceil(centerX + halfSpan + 1.0F);
            for (int px = minX; px < maxX; px++) {
                float dx = px + 0.5F - centerX;
                float distance = (float) Math.sqrt(dx * dx + dy * dy);
                // Two one-pixel ramps are centered on the outer and inner boundaries and
                // multiplied; a pixel center exactly on the outer radius gets 0.5.
                float coverage = Mth.clamp(radius - distance + 0.5F, 0.0F, 1.0F)
                        * Mth.clamp(distance - inner + 0.5F, 0.0F, 1.0F);
                if (coverage <= 0.02F) {
                    continue;
                }
                // atan2(dx, -dy) is 0 straight above the center, since screen y grows downward,
                // and grows clockwise; a pixel directly to the right gives π/2.
                float angle = (float) Math.atan2(dx, -dy);
                if (angle < 0.0F) {
                    angle += Mth.TWO_PI;
                }
                if (angle > sweep) {
                    // The excess angle times the distance approximates arc length in pixels. At
                    // distance 10, a 0.05 radian excess is 0.5 pixels, which halves the coverage;
                    // beyond one pixel the pixel is skipped.
                    float overshoot = (angle - sweep) * distance;
                    if (overshoot > 1.0F) {
                        continue;
                    }
                    coverage *= 1.0F - overshoot;
                }
                // Each ring pixel is a separate 1 by 1 fill with its alpha faded by coverage.
                context.fill(px, py, px + 1, py + 1, fade(color, coverage));
            }
        }
    }

    // -- text helpers ---------------------------------------------------------

    /** Draws text with a sub-pixel position via a transparent pose offset. */
    public static void text(Gfx context, Font font, String text, float x, float y, int color, boolean shadow) {
        if (text == null || text.isEmpty() || alpha(color) == 0) {
            return;
        }
        // Aligned positions skip the pose change.
        if (isWhole(x) && isWhole(y)) {
            context.text(font, text, Math.round(x), Math.round(y), color, shadow);
            return;
        }
        // push and pop must stay paired so the translation does not carry into later draws.
        context.push();
        context.translate(x, y);
        context.text(font, text, 0, 0, color, shadow);
        context.pop();
    }

    public static void textCentered(Gfx context, Font font, String text, float centerX, float y, int color, boolean shadow) {
        // The half width may be fractional, which text then draws with a sub-pixel offset.
        text(context, font, text, centerX - font.width(text) / 2.0F, y, color, shadow);
    }

    public static void textRight(Gfx context, Font font, String text, float right, float y, int color, boolean shadow) {
        text(context, font, text, right - font.width(text), y, color, shadow);
    }

    /** Draws smoothly scaled text; the scale may be fractional. */
    public static void textScaled(
            Gfx context, Font font, String text, float x, float y, float scale, int color, boolean shadow) {
        if (text == null || text.isEmpty() || alpha(color) == 0) {
            return;
        }
        context.push();
        context.translate(x, y);
        // The scale follows the translation, so the scaled text grows from (x, y) rather than from
        // the origin.
        context.scale(scale, scale);
        context.text(font, text, 0, 0, color, shadow);
        context.pop();
    }

    /** Draws smoothly scaled text horizontally centered on {@code centerX}. */
    public static void textScaledCentered(
            Gfx context, Font font, String text, float centerX, float y, float scale, int color, boolean shadow) {
        // The width is scaled first, so centering matches the scaled glyphs.
        textScaled(context, font, text, centerX - font.width(text) * scale / 2.0F, y, scale, color, shadow);
    }

    /** Truncates text with an ellipsis so it fits the pixel width. */
    public static String ellipsize(Font font, String text, int maxWidth) {
        // A null input or text that already fits is returned unchanged.
        if (text == null || font.width(text) <= maxWidth) {
            return text;
        }
        String result = text;
        // Drops one trailing char at a time until the text plus ellipsis fits. If even the
        // ellipsis alone is too wide, the loop empties the string and only the ellipsis is
        // returned.
        while (!result.isEmpty() && font.width(result + "\u2026") > maxWidth) {
            result = result.substring(0, result.length() - 1);
        }
        return result + "\u2026";
    }

    // -- primitives ---------------------------------------------------------

    /** One horizontal run spanning fractional x coverage at the base alpha. */
    private static void span(Gfx context, float x1, float x2, int top, int bottom, float coverage, int color) {
        // Empty rows, empty or negative widths, negligible coverage and transparent color draw
        // nothing.
        if (bottom <= top || x2 - x1 <= 0.0F || coverage <= EPSILON || alpha(color) == 0) {
            return;
        }
        int left = Mth.floor(x1);
        int right = Mth.ceil(x2);
        // A run inside a single pixel becomes one pixel faded by its width times coverage, e.g.
        // 3.2 to 3.6 gives 0.4 * coverage.
        if (right - left <= 1) {
            emit(context, left, top, left + 1, bottom, fade(color, (x2 - x1) * coverage));
            return;
        }
        // For x1 = 3.3 and x2 = 8.95: left edge coverage is 0.7, so pixel 3 is drawn faded and the
        // core starts at 4. Right coverage of 0.95 meets EDGE_MERGE, so pixel 8 joins the core,
        // which then spans 4 to 9.
        float leftCoverage = (left + 1) - x1;
        float rightCoverage = x2 - (right - 1);
        int coreLeft = left;
        int coreRight = right;
        if (leftCoverage < EDGE_MERGE) {
            // Edge pixels at or below EDGE_SKIP are dropped entirely, but the core still shrinks
            // past them.
            if (leftCoverage > EDGE_SKIP) {
                emit(context, left, top, left + 1, bottom, fade(color, leftCoverage * coverage));
            }
            coreLeft = left + 1;
        }
        if (rightCoverage < EDGE_MERGE) {
            if (rightCoverage > EDGE_SKIP) {
                emit(context, right - 1, top, right, bottom, fade(color, rightCoverage * coverage));
            }
            coreRight = right - 1;
        }
        if (coreRight > coreLeft) {
            // Coverage of at least 0.996 keeps the exact color rather than rounding its alpha.
            emit(context, coreLeft, top, coreRight, bottom, coverage >= 0.996F ? color : fade(color, coverage));
        }
    }

    private static void emit(Gfx context, int x1, int y1, int x2, int y2, int color) {
        // Skips transparent or zero-area quads before they reach the context.
        if (alpha(color) != 0 && x2 > x1 && y2 > y1) {
            context.fill(x1, y1, x2, y2, color);
        }
    }

    private static boolean isWhole(float value) {
        // Values within EPSILON of an integer count as grid aligned, e.g. 4.003 but not 4.01.
        return Math.abs(value - Math.round(value)) < EPSILON;
    }
}

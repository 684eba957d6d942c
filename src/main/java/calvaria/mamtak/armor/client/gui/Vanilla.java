package calvaria.mamtak.armor.client.gui;

import calvaria.mamtak.armor.client.compat.Gfx;

import net.minecraft.client.gui.Font;

/**
 * Vanilla's own widget art, so these dialogs read as part of the game
 * rather than as something painted over it.
 *
 * <p>The sprites are {@code widget/button}, {@code widget/button_highlighted},
 * {@code widget/button_disabled}, {@code widget/slider} and
 * {@code widget/slider_handle}, so they follow whatever resource pack is
 * loaded.
 *
 * <p>Text colours: white when active, yellow on hover, {@code A0A0A0} when
 * off, and a dimmer grey for secondary text.
 */
public final class Vanilla {

    /**
     * Static helpers only; never instantiated.
     */
    private Vanilla() {
    }

    /** Height of a standard widget. */
    public static final int WIDGET_HEIGHT = 20;

    /** The width of the slider handle on screen. */
    public static final int HANDLE_WIDTH = 8;

    /**
     * Colours are ARGB; these four are fully opaque.
     */
    public static final int TEXT = 0xFFFFFFFF;
    public static final int TEXT_HOVER = 0xFFFFFFA0;
    public static final int TEXT_OFF = 0xFFA0A0A0;
    public static final int TEXT_DIM = 0xFF9A9A9A;

    /** A translucent panel backdrop. */
    public static final int PANEL = 0xD0_10_10_10;
    public static final int PANEL_BORDER = 0xFF_5B_5B_5B;

    /** A black inset well. */
    public static final int WELL = 0xFF_00_00_00;

    /** A tooltip's backdrop. */
    public static final int TOOLTIP = 0xF0_10_00_10;
    public static final int TOOLTIP_BORDER = 0xFF_4A_3C_7A;

    private static final String BUTTON = "widget/button";
    private static final String BUTTON_HOVER = "widget/button_highlighted";
    private static final String BUTTON_OFF = "widget/button_disabled";

    private static final String SLIDER = "widget/slider";
    private static final String HANDLE = "widget/slider_handle";
    private static final String HANDLE_HOVER = "widget/slider_handle_highlighted";

    private static final int NO_TINT = 0xFF_FF_FF_FF;

    /**
     * Draws a button's sprite for its state.
     *
     * @param hovered whether the pointer is over it
     */
    public static void button(Gfx context, int x, int y, int width, int height, boolean enabled, boolean hovered) {
        // Disabled wins over hovered.
        String sprite = !enabled ? BUTTON_OFF : hovered ? BUTTON_HOVER : BUTTON;
        context.blitSprite(sprite, x, y, width, height, NO_TINT);
    }

    /** Draws the horizontal track of a slider. */
    public static void sliderTrack(Gfx context, int x, int y, int width, int height) {
        context.blitSprite(SLIDER, x, y, width, height, NO_TINT);
    }

    /**
     * Draws the slider's handle, {@link #HANDLE_WIDTH} wide.
     *
     * <p>{@code x} is the handle's own left edge, not the value's position
     * on the track.
     */
    public static void sliderHandle(Gfx context, int x, int y, int height, boolean hovered) {
        context.blitSprite(hovered ? HANDLE_HOVER : HANDLE, x, y, HANDLE_WIDTH, height, NO_TINT);
    }

    /** Draws a "×" out of two one-pixel diagonal strokes. */
    public static void cross(Gfx context, int centerX, int centerY, int radius, int color) {
        // Each stroke is 2 * radius + 1 pixels long, so radius 2 draws a 5 by 5 cross; both
        // strokes share the centre pixel.
        for (int i = -radius; i <= radius; i++) {
            context.fill(centerX + i, centerY + i, centerX + i + 1, centerY + i + 1, color);
            context.fill(centerX + i, centerY - i, centerX + i + 1, centerY - i + 1, color);
        }
    }

    /** The colour of a button's label: yellow on hover, grey when it is off. */
    public static int textColor(boolean enabled, boolean hovered) {
        return !enabled ? TEXT_OFF : hovered ? TEXT_HOVER : TEXT;
    }

    /** A filled panel with a one-pixel border. */
    public static void panel(Gfx context, int x, int y, int width, int height) {
        context.fill(x, y, x + width, y + height, PANEL);
        Vanilla.border(context, x, y, width, height, PANEL_BORDER);
    }

    /**
     * Draws a tooltip box at the pointer, flipping to the pointer's left when
     * it would run off the right edge and kept within the screen vertically.
     */
    public static void tooltip(Gfx context, Font font, String text, int mouseX, int mouseY,
                               int screenWidth, int screenHeight) {
        if (text == null || text.isEmpty()) return;

        int textWidth = font.width(text);
        // The box sits 12 pixels right of and above the pointer.
        int x = mouseX + 12;
        int y = mouseY - 12;

        int off = 4;
        // Flipped to the pointer's left when it would overflow, but never past 4 pixels from the
        // left edge.
        if (x + textWidth + off > screenWidth) x = Math.max(off, mouseX - textWidth - 16);
        // Keeps the box on screen: the top stays at least 4 pixels down, and the bottom, 12 below
        // y, at least 4 pixels above the bottom edge.
        y = Math.max(off, Math.min(y, screenHeight - 16));

        // The 8 is the height of one text line.
        context.fill(x - off, y - off, x + textWidth + off, y + 8 + off, TOOLTIP);
        Vanilla.border(context, x - off, y - off, textWidth + off * 2, 8 + off * 2, TOOLTIP_BORDER);
        context.text(font, text, x, y, TEXT, false);
    }

    /** One-pixel border around a rectangle. */
    public static void border(Gfx context, int x, int y, int width, int height, int color) {
        context.fill(x, y, x + width, y + 1, color);
        context.fill(x, y + height - 1, x + width, y + height, color);
        // The side strokes leave out the corner pixels already drawn by the top and bottom.
        context.fill(x, y + 1, x + 1, y + height - 1, color);
        context.fill(x + width - 1, y + 1, x + width, y + height - 1, color);
    }
}

// Stand-in for Minecraft 1.21.11 (the game): just enough for the mod to run; see README.
package net.minecraft.client.gui;

import java.awt.font.FontRenderContext;

/** A plain AWT font at the game's text size; {@link #width} measures what {@link GuiGraphics} draws. */
public class Font {
    /**
     * This stub uses AWT sans-serif rather than the game's own glyphs, so widths differ.
     */
    final java.awt.Font awt = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 8);
    private final FontRenderContext context = new FontRenderContext(null, false, true);

    public int width(String text) {
        return (int) Math.ceil(awt.getStringBounds(text, context).getWidth());
    }
}

// Stand-in for Minecraft 1.21.11 (the game): just enough for the mod to run; see README.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix3x2f;
import org.joml.Matrix3x2fStack;

/**
 * Draws into the host's frame with Java2D, in GUI pixels: the pose applies to every draw and a
 * scissor clips. Items and sprites are blank placeholders, flat rectangles of a grey of their own.
 */
public class GuiGraphics {
    private final Graphics2D g;
    private final int guiScale;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(32);
    private final Deque<Shape> scissors = new ArrayDeque<>();

    public GuiGraphics(BufferedImage frame, int guiScale) {
        this.g = frame.createGraphics();
        this.guiScale = guiScale;
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        paint(new Rectangle2D.Float(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1)),
                new Color(color, true));
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int top, int bottom) {
        paint(new Rectangle2D.Float(x1, y1, x2 - x1, y2 - y1),
                new GradientPaint(x1, y1, new Color(top, true), x1, y2, new Color(bottom, true)));
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        Area area = new Area(transform().createTransformedShape(new Rectangle2D.Float(x1, y1, x2 - x1, y2 - y1)));
        if (!scissors.isEmpty()) area.intersect(new Area(scissors.peek()));
        scissors.push(area);
    }

    public void disableScissor() {
        scissors.pop();
    }

    public void drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        if (shadow) {
            text(font, text, x + 1, y + 1, (color & 0xFF000000) | ((color & 0xFCFCFC) >> 2));
        }
        text(font, text, x, y, color);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) fill(x, y, x + 16, y + 16, 0xFF000000 | placeholder(stack.getItem().getId()));
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height, int color) {
        int grey = placeholder(sprite.toString());
        int tinted = ((grey >> 16 & 0xFF) * (color >> 16 & 0xFF) / 255) << 16
                | ((grey >> 8 & 0xFF) * (color >> 8 & 0xFF) / 255) << 8
                | (grey & 0xFF) * (color & 0xFF) / 255;
        fill(x, y, x + width, y + height, (color & 0xFF000000) | tinted);
    }

    /** The {@code width} x {@code height} region at {@code u, v} of the sprite, at {@code x, y}. */
    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int textureWidth, int textureHeight,
                           int u, int v, int x, int y, int width, int height, int color) {
        // The texture size and u, v are ignored here, so the whole rectangle is filled; the game
        // draws just that region of the sprite.
        blitSprite(pipeline, sprite, x, y, width, height, color);
    }

    /** What follows lies above all drawn so far; drawing in order already gives that here. */
    public void nextStratum() {
    }

    /** A grey of its own for each item or sprite, so neighbours can be told apart. */
    private static int placeholder(String name) {
        int level = 0x48 + Math.floorMod(name.hashCode(), 0x60);
        return level << 16 | level << 8 | level;
    }

    private void text(Font font, String text, int x, int y, int color) {
        g.setFont(font.awt);
        g.setPaint(new Color(color, true));
        apply();
        g.drawString(text, x, y + 7);
    }

    private void paint(Shape shape, Paint paint) {
        g.setPaint(paint);
        apply();
        g.fill(shape);
    }

    /** Clip in device pixels, then the GUI scale and the pose. */
    private void apply() {
        g.setTransform(new AffineTransform());
        g.setClip(scissors.peek());
        g.setTransform(transform());
    }

    private AffineTransform transform() {
        Matrix3x2f m = pose;
        AffineTransform transform = AffineTransform.getScaleInstance(guiScale, guiScale);
        transform.concatenate(new AffineTransform(m.m00, m.m01, m.m10, m.m11, m.m20, m.m21));
        return transform;
    }
}

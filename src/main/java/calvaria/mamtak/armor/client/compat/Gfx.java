package calvaria.mamtak.armor.client.compat;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/**
 * The game's {@link GuiGraphics} behind one small surface, so the rest of the mod draws
 * without touching this version's GUI API.
 */
public final class Gfx {
    /** The empty helmet, chestplate, leggings and boots slot sprites. */
    private static final String[] EMPTY_ARMOR_SLOTS = {
            "container/slot/helmet", "container/slot/chestplate", "container/slot/leggings", "container/slot/boots"};

    /**
     * Package-private so that CompatScreen can give the game's own background the raw context.
     */
    final GuiGraphics context;

    public Gfx(GuiGraphics context) {
        this.context = context;
    }

    public void push() {
        // Each push needs a matching pop in the same frame, or later drawing inherits this
        // transform.
        context.pose().pushMatrix();
    }

    public void pop() {
        context.pose().popMatrix();
    }

    public void translate(float x, float y) {
        context.pose().translate(x, y);
    }

    public void scale(float x, float y) {
        context.pose().scale(x, y);
    }

    public void rotate(float radians) {
        // Turns about the current origin, so translate to the pivot first.
        context.pose().rotate(radians);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        context.fill(x1, y1, x2, y2, color);
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int top, int bottom) {
        context.fillGradient(x1, y1, x2, y2, top, bottom);
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        context.enableScissor(x1, y1, x2, y2);
    }

    public void disableScissor() {
        context.disableScissor();
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        context.drawString(font, text, x, y, color, shadow);
    }

    public void item(ItemStack stack, int x, int y) {
        context.renderItem(stack, x, y);
    }

    /** Draws a vanilla GUI sprite, named by its path ({@code widget/button}), tinted by {@code tint}. */
    public void blitSprite(String sprite, int x, int y, int width, int height, int tint) {
        // Names resolve in the game's default namespace, so only the game's own sprites can be
        // drawn this way.
        context.blitSprite(RenderPipelines.GUI_TEXTURED, Identifier.withDefaultNamespace(sprite),
                x, y, width, height, tint);
    }

    /** Draws the {@code width} x {@code height} region at {@code u, v} of a sprite the size of its texture. */
    public void blitSpriteSliced(String sprite, int textureWidth, int textureHeight, int u, int v,
                                 int x, int y, int width, int height, int tint) {
        // textureWidth and textureHeight are the whole sprite's size, and u and v pick the corner
        // of the part to draw.
        context.blitSprite(RenderPipelines.GUI_TEXTURED, Identifier.withDefaultNamespace(sprite),
                textureWidth, textureHeight, u, v, x, y, width, height, tint);
    }

    /** The empty armour slot icon for slot 0 (head) to 3 (feet). */
    public void emptyArmorSlot(int slotIndex, int x, int y, int size, int color) {
        // Index 0 is head through 3 is feet, the same numbering as Order.sequence(). Any other
        // index throws ArrayIndexOutOfBoundsException.
        blitSprite(EMPTY_ARMOR_SLOTS[slotIndex], x, y, size, size, color);
    }

    /** What follows is drawn over the items drawn so far. */
    public void pushAboveItems() {
        // Each call opens a new layer above everything drawn so far. Because popAboveItems does
        // nothing, calls need not come in pairs.
        context.nextStratum();
    }

    /** Strata only stack upwards, so there is nothing to undo: what follows stays on top too. */
    public void popAboveItems() {
    }
}

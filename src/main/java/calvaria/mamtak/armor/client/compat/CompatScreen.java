/*
 * Turns the game's Screen callbacks into plain protected hooks for subclasses. Rendering wraps
 * each GuiGraphics in a fresh Gfx and passes it to renderBackdrop or renderContent. Mouse events
 * are unpacked into x, y and button, and every input hook returns false unless overridden, which
 * reports the event as unhandled. A key press whose hook returns false falls through to Screen's
 * own key handling.
 */
package calvaria.mamtak.armor.client.compat;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * A screen that hands the game's render and input calls on as plain hooks, drawn on {@link Gfx}.
 */
public abstract class CompatScreen extends Screen {

    protected CompatScreen(Component title) {
        super(title);
    }

    @Override
    public void renderBackground(GuiGraphics context, int mouseX, int mouseY, float delta) {
        // A new Gfx is built on every call; it holds nothing but the context, so no state carries
        // between frames.
        renderBackdrop(new Gfx(context), mouseX, mouseY, delta);
    }

    @Override
    public void render(GuiGraphics context, int mouseX, int mouseY, float delta) {
        renderContent(new Gfx(context), mouseX, mouseY, delta);
    }

    /** Drawn behind the content; the game's own background unless overridden. */
    protected void renderBackdrop(Gfx context, int mouseX, int mouseY, float delta) {
        defaultBackground(context, mouseX, mouseY, delta);
    }

    protected abstract void renderContent(Gfx context, int mouseX, int mouseY, float delta);

    /** The game's own screen background. */
    protected void defaultBackground(Gfx context, int mouseX, int mouseY, float delta) {
        // Goes to Screen's implementation through super and Gfx's package-visible context field;
        // calling this.renderBackground here would loop back through renderBackdrop forever.
        super.renderBackground(context.context, mouseX, mouseY, delta);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // The doubleClick flag is dropped, so a double click reaches the hook as an ordinary
        // click.
        return onMouseClicked(event.x(), event.y(), event.button());
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        // The dragX and dragY deltas are dropped; a hook that needs movement must compare
        // positions itself.
        return onMouseDragged(event.x(), event.y(), event.button());
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        return onMouseReleased(event.x(), event.y(), event.button());
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Only vertical scroll reaches the hook; scrollX is dropped.
        return onMouseScrolled(mouseX, mouseY, scrollY);
    }

    /** A key the screen leaves unhandled goes on to the game, so Escape still closes it. */
    @Override
    public boolean keyPressed(KeyEvent event) {
        // Short-circuits: when the hook returns true, Screen never sees the key.
        return onKeyPressed(event.key()) || super.keyPressed(event);
    }

    protected boolean onMouseClicked(double mouseX, double mouseY, int button) {
        return false;
    }

    protected boolean onMouseDragged(double mouseX, double mouseY, int button) {
        return false;
    }

    protected boolean onMouseReleased(double mouseX, double mouseY, int button) {
        return false;
    }

    protected boolean onMouseScrolled(double mouseX, double mouseY, double vertical) {
        return false;
    }

    protected boolean onKeyPressed(int keyCode) {
        return false;
    }
}

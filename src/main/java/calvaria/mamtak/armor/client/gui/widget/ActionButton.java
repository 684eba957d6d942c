/*
 * Draws a footer button and handles its clicks. The owner sets its box through position, then
 * calls render each frame and mouseClicked on each press. Until position is called the box is 0 by
 * 0, so isOver never matches. The hover and press animations are the only state that carries over
 * between frames. A click sets the press animation to 1 and aims it back at 0, so the following
 * frames inset the button and let it recover.
 */
package calvaria.mamtak.armor.client.gui.widget;

import calvaria.mamtak.armor.client.compat.Gfx;
import calvaria.mamtak.armor.client.gui.Anim;
import calvaria.mamtak.armor.client.gui.Draw;
import calvaria.mamtak.armor.client.gui.GuiStyle;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvents;

/**
 * A footer button: a small rounded rect with a hover-eased fill, a press dip,
 * and a vertically-centered label. {@code primary} fills with the accent and
 * picks a readable text colour for it; the others use the neutral control
 * fill with dim text that brightens on hover.
 */
public final class ActionButton
{
    private final Minecraft client = Minecraft.getInstance();
    private final String label;
    private final boolean primary;
    private final Runnable action;

    private final Anim hover = new Anim(0F, 16F);
    private final Anim press = new Anim(0F, 24F);

    private int x;
    private int y;
    private int width;
    private int height;

    public ActionButton(String label, boolean primary, Runnable action)
    {
        this.label = label;
        this.primary = primary;
        this.action = action;
    }

    public void position(int x, int y, int width, int height)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int width()
    {
        return this.width;
    }

    /** Paints the rounded fill, its double outline, and the vertically-centered label. */
    public void render(Gfx context, GuiStyle style, int mouseX, int mouseY, float deltaTime)
    {
        boolean over = this.isOver(mouseX, mouseY);
        float hover = this.hover.to(over ? 1F : 0F).update(deltaTime);
        float press = this.press.update(deltaTime);
        float pressDip = press * 0.8F;
        // The inset shrinks the box evenly on all sides. With press at 1 the dip is 0.8: the left
        // and right edges each move in 0.8 px, and the top and bottom edges each move in 0.4 px.
        float x = this.x + pressDip;
        float y = this.y + pressDip * 0.5F;
        float width = this.width - pressDip * 2F;
        float height = this.height - pressDip;
        int fill = this.primary
            ? Draw.mix(Draw.withAlphaF(style.accent, 0.75F), Draw.withAlphaF(style.accent, 0.95F), hover)
            : Draw.mix(style.control, style.controlSoft, hover);

        Draw.roundRect(context, x, y, width, height, GuiStyle.RADIUS, fill);
        Draw.roundRectOutline(context, x - 1F, y - 1F, width + 2F, height + 2F, GuiStyle.RADIUS + 1F, 1F, style.outlineBlack);
        // The inner outline switches colour once hover passes 0.5, while the fill blends smoothly.
        Draw.roundRectOutline(context, x, y, width, height, GuiStyle.RADIUS, 1F, hover > 0.5F ? style.outlineWhiteHover : style.outlineWhite);

        // A primary fill is the accent, so its text colour comes from the accent to stay readable
        // against it.
        int textColor = this.primary
            ? Draw.readableText(style.accent)
            : Draw.mix(style.textDim, style.textHover, hover);

        Draw.textScaledCentered(context, this.client.font, this.label, x + width / 2F, y + height / 2F - 3.5F, 1F, textColor, false);
    }

    public boolean isOver(double mouseX, double mouseY)
    {
        // The bounds include the left and top edges but not the right and bottom ones, so two
        // buttons that touch never both match.
        return mouseX >= this.x && mouseX < this.x + this.width && mouseY >= this.y && mouseY < this.y + this.height;
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button)
    {
        if (button == 0 && this.isOver(mouseX, mouseY))
        {
            // The snap has to come before the target change so the dip starts at full depth.
            this.press.snap(1F);
            this.press.to(0F);
            this.client.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1F));
            this.action.run();
            // Returning true tells the caller this click has been handled.
            return true;
        }

        return false;
    }
}

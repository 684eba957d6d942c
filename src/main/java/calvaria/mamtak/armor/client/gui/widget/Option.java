package calvaria.mamtak.armor.client.gui.widget;

import calvaria.mamtak.armor.client.compat.Gfx;
import calvaria.mamtak.armor.client.gui.Anim;
import calvaria.mamtak.armor.client.gui.Draw;
import calvaria.mamtak.armor.client.gui.GuiStyle;

import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;

/**
 * A single settings row: label on the left, control right-aligned, optional
 * detail line under the caption, a hover-eased highlight, and a staggered
 * slide-in of (1-α)·16 px when the row first appears.
 *
 * <p>Rows can be gated with {@link #enabledWhen}; disabled rows fade toward a
 * dimmed look and ignore hover. Committed edits are reported through
 * {@link #onChange}.
 */
public abstract class Option
{
    /** Standard row height — name + detail. */
    public static final int ROW_HEIGHT = 30;

    /** The control column's reserved width. */
    protected static final int CONTROL_WIDTH = 118;
    /** Height of the interactive control. */
    protected static final int CONTROL_HEIGHT = 16;
    /**
     * The inset from the row's edges to the label and to the control.
     */
    protected static final int PADDING = 12;

    protected final Minecraft client = Minecraft.getInstance();
    protected final String label;
    protected final String description;

    /** Whole-row hover wash. */
    protected final Anim hover = new Anim(0F, 16F);
    /** 0→1→0 punch on a control click. */
    protected final Anim press = new Anim(0F, 22F);

    protected int x;
    protected int y;
    protected int width;
    /** 0→1 row reveal, eased; fades the row and drives its slide-in. */
    protected float alpha = 1F;

    /** Eased 0→1 enable state; disabled rows are drawn dimmed. */
    protected float enabledFactor = 1F;

    /**
     * By default a row is always enabled and its edits notify no one.
     */
    private BooleanSupplier enabledWhen = () -> true;
    private Runnable listener = () -> {};
    private float appearDelay;

    protected Option(String label, String description)
    {
        this.label = label;
        this.description = description;
    }

    /**
     * Makes the row conditional: while the supplier is false the row renders
     * dimmed and gets no hover. Returns {@code this} so it chains off any
     * subclass factory.
     */
    @SuppressWarnings("unchecked")
    public <T extends Option> T enabledWhen(BooleanSupplier condition)
    {
        this.enabledWhen = condition;
        // Unchecked: a T that does not match the real subclass throws ClassCastException at the
        // call site.
        return (T) this;
    }

    /**
     * Registers a callback fired after every committed edit. Chains like
     * {@link #enabledWhen}.
     */
    @SuppressWarnings("unchecked")
    public <T extends Option> T onChange(Runnable listener)
    {
        this.listener = listener;
        return (T) this;
    }

    /** Stagger: seconds to wait before this row starts its slide-in. */
    public void setAppearDelay(float seconds)
    {
        this.appearDelay = seconds;
    }

    /** Fires the {@link #onChange} callback — call at the end of a committing edit. */
    protected void notifyChanged()
    {
        // Runs synchronously, after the setter has already stored the value.
        this.listener.run();
    }

    public boolean isEnabled()
    {
        return this.enabledWhen.getAsBoolean();
    }

    public int height()
    {
        return ROW_HEIGHT;
    }

    public void position(int x, int y, int width)
    {
        this.x = x;
        this.y = y;
        this.width = width;
    }

    public int getY()
    {
        return this.y;
    }

    protected int controlWidth()
    {
        return CONTROL_WIDTH;
    }

    protected int controlX()
    {
        // Right-aligned with a 12-px gap from the row's right edge.
        return this.x + this.width - PADDING - this.controlWidth();
    }

    protected int controlY()
    {
        // Vertically centred in the row: (30 − 16) / 2 = 7 px down.
        return this.y + (ROW_HEIGHT - CONTROL_HEIGHT) / 2;
    }

    protected boolean overControl(double mouseX, double mouseY)
    {
        return mouseX >= this.controlX() && mouseX < this.controlX() + this.controlWidth()
            && mouseY >= this.controlY() && mouseY < this.controlY() + CONTROL_HEIGHT;
    }

    protected boolean overRow(double mouseX, double mouseY)
    {
        return mouseX >= this.x && mouseX < this.x + this.width
            && mouseY >= this.y && mouseY < this.y + this.height();
    }

    /** Applies the row's fade — slide-in alpha times the enable factor's dim. */
    protected int col(int color)
    {
        // Disabled rows bottom out at 35 % of the slide-in alpha. Enabled rows keep the full
        // alpha.
        return Draw.fade(color, this.alpha * (0.35F + 0.65F * this.enabledFactor));
    }

    /**
     * One frame: eases the slide-in (staggered via {@link #setAppearDelay}) and
     * the enable factor, paints the hover wash, both captions (ellipsized to
     * their space) and the delegated {@link #renderControl}.
     */
    public final void render(Gfx context, GuiStyle style, int mouseX, int mouseY, float deltaTime, float elapsed)
    {
        // Each row fades in over 0.26 s once its delay has passed. Before then the value clamps to
        // 0.
        float appear = Mth.clamp((elapsed - this.appearDelay) / 0.26F, 0F, 1F);
        this.alpha = Anim.easeOutCubic(appear);
        this.enabledFactor = this.updateEnabled(deltaTime);

        // The hover, press and enable eases advance before the early return, so hidden rows still
        // animate.
        boolean hovered = this.isEnabled() && this.overRow(mouseX, mouseY);
        this.hover.to(hovered ? 1F : 0F).update(deltaTime);
        this.press.update(deltaTime);
        float slide = (1F - this.alpha) * 16F;

        // Rows that have not started appearing yet draw nothing.
        if (this.alpha <= 0.001F)
        {
            return;
        }

        // At alpha 0 the row is offset by 16 px; the offset is rounded to whole pixels.
        int rowX = Math.round(this.x + slide);

        if (this.hover.get() > 0.01F)
        {
            Draw.roundRect(context, rowX + 4, this.y + 1, this.width - 8, this.height() - 2, 4F, Draw.fade(style.rowHover, this.hover.get() * this.alpha));
        }

        int text = this.col(style.text);
        int secondary = this.col(style.textFaint);

        float detailY = this.y + 18F;
        boolean detail = this.description != null && !this.description.isEmpty();
        int labelSpace = this.labelSpace();
        // Both captions are ellipsized so they never run into the control; the
        // detail line is drawn at 0.8 scale, so its width budget is widened to match.
        Draw.text(context, this.client.font, Draw.ellipsize(this.client.font, this.label, labelSpace), rowX + PADDING, this.labelY(), text, false);

        if (detail)
        {
            // At 0.8 scale the budget grows to match: a labelSpace of 100 allows 125 unscaled
            // pixels.
            Draw.textScaled(context, this.client.font, Draw.ellipsize(this.client.font, this.description, Math.round(labelSpace / 0.8F)),
                rowX + PADDING, detailY, 0.8F, secondary, false);
        }

        // The control slides with the row, but overControl tests the unslid position.
        this.renderControl(context, style, rowX + (this.controlX() - this.x), this.controlY(), mouseX, mouseY, deltaTime);
    }

    /** Top of the main caption; rows with a detail line sit it higher. */
    protected float labelY()
    {
        boolean detail = this.description != null && !this.description.isEmpty();
        // Without a detail line the caption is centred: (30 − 8) / 2 = 11 px down.
        return detail ? this.y + 7F : this.y + (this.height() - 8) / 2F;
    }

    /** The label column's available width, shrunk so captions never reach the control. */
    protected int labelSpace()
    {
        // Never under 20 px. A 300-px row gives 300 − 118 − 24 − 8 = 150.
        return Math.max(20, this.width - this.controlWidth() - PADDING * 2 - 8);
    }

    /** Eases the row's enable fade toward the current enabled state. */
    private float updateEnabled(float deltaTime)
    {
        float target = this.isEnabled() ? 1F : 0F;
        // Exponential approach independent of frame rate: at 60 fps each frame closes about 18 %
        // of the remaining gap.
        this.enabledFactor += (target - this.enabledFactor) * (1F - (float) Math.exp(-12F * deltaTime));
        return Mth.clamp(this.enabledFactor, 0F, 1F);
    }

    /** The control column at ({@code controlX}, {@code controlY}) — subclass painting. */
    protected abstract void renderControl(Gfx context, GuiStyle style, int controlX, int controlY, int mouseX, int mouseY, float deltaTime);

    /** Routes a press: hit-test the control here, special-case overlays (dropdown list). */
    public boolean mouseClicked(double mouseX, double mouseY, int button)
    {
        return false;
    }

    /** Continues a click-drag; {@code false} when nothing was being dragged. */
    public boolean mouseDragged(double mouseX, double mouseY, int button)
    {
        return false;
    }

    /** Releases any click-drag. */
    public boolean mouseReleased(double mouseX, double mouseY, int button)
    {
        return false;
    }

    /** Wheel input, e.g. list scroll on dropdowns. */
    public boolean mouseScrolled(double mouseX, double mouseY, double amount)
    {
        return false;
    }

    /** Paints any open overlay (dropdown list) over the other rows. */
    public void renderOverlay(Gfx context, GuiStyle style, int mouseX, int mouseY, float deltaTime)
    {
    }

    /** {@code true} while something should be drawn over every row. */
    public boolean hasOverlay()
    {
        return false;
    }

    /** Closes any open overlay immediately. */
    public void closeOverlay()
    {
    }

    /** The shared press click — pitch lets each widget voice its own actuation. */
    protected void playClick(float pitch)
    {
        this.client.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, pitch));
    }
}

package calvaria.mamtak.armor.client.gui.widget;

import calvaria.mamtak.armor.client.compat.Gfx;
import calvaria.mamtak.armor.client.gui.Vanilla;

import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvents;

/**
 * Base of the settings widgets: bounds, a hint shown as a tooltip, a condition that greys the
 * widget out, and a listener told of every change the player makes.
 */
public abstract class Widget {

    /**
     * Fetched at construction, so a widget can only be built once the game instance exists.
     */
    protected final Minecraft client = Minecraft.getInstance();

    protected int x;
    protected int y;
    protected int width;
    protected int height;

    private String hint = "";
    /**
     * With these defaults, a widget that is never configured is always active and changes notify
     * no one.
     */
    private BooleanSupplier active = () -> true;
    private Runnable changed = () -> {
    };

    public void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public boolean isOver(double mouseX, double mouseY) {
        // Left and top edges are inside, right and bottom are outside. With x 10 and width 20, 10
        // is over and 30 is not.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    public abstract void render(Gfx context, int mouseX, int mouseY);

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean mouseDragged(double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        return false;
    }

    /** Whether the widget takes a whole row of the option list. */
    public boolean spansRow() {
        return false;
    }

    public int preferredHeight() {
        return Vanilla.WIDGET_HEIGHT;
    }

    /** Sets the tooltip text. */
    public Widget hint(String hint) {
        this.hint = hint;
        return this;
    }

    /** The tooltip text, empty when there is none. */
    public String hint() {
        return hint;
    }

    /** Greys the widget out while {@code condition} is false. */
    public Widget activeWhen(BooleanSupplier condition) {
        // The condition is asked on every isActive call, so the greyed state follows it live.
        this.active = condition;
        return this;
    }

    public boolean isActive() {
        return active.getAsBoolean();
    }

    /** Runs {@code listener} after every change the player makes. */
    public Widget onChange(Runnable listener) {
        // There is one listener only; a second call replaces the first.
        this.changed = listener;
        return this;
    }

    protected void notifyChanged() {
        changed.run();
    }

    protected void playClick() {
        client.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
    }
}

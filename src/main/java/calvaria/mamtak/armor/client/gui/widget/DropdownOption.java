package calvaria.mamtak.armor.client.gui.widget;

import calvaria.mamtak.armor.client.compat.Gfx;
import calvaria.mamtak.armor.client.config.ArmorHudConfig;
import calvaria.mamtak.armor.client.gui.Anim;
import calvaria.mamtak.armor.client.gui.Draw;
import calvaria.mamtak.armor.client.gui.GuiStyle;
import calvaria.mamtak.armor.client.gui.Icons;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.util.Mth;

/**
 * A click-to-open enum picker. The control shows the current value; beneath
 * (or above, when there is no room) it drops a scissored list of every value,
 * each entry centered and the current one marked with an accent wash. When the
 * entries exceed the height cap, the list scrolls and shows a thumb.
 * Right-clicking the closed control steps back to the previous value.
 */
public final class DropdownOption<T extends ArmorHudConfig.Named> extends Option
{
    /** Height of one list entry, kept in this one named place for all hit tests. */
    private static final int ENTRY_HEIGHT = 13;

    /** The list stops growing here; beyond it the list scrolls. */
    private static final int MAX_LIST_HEIGHT = 97;

    /**
     * Applied above the first entry and below the last; part of every height and scroll sum.
     */
    private static final int LIST_PADDING = 3;

    private final T[] values;
    private final Supplier<T> getter;
    private final Consumer<T> setter;

    private final Anim open = new Anim(0F, 16F);
    private final Anim chevron = new Anim(0F, 16F);

    private boolean expanded;
    private float scroll;

    /** Cached geometry of the open list, set by {@link #layoutList}. */
    private int listX;
    private int listY;
    private int listWidth;
    private int listHeight;

    public DropdownOption(String label, String detail, T[] values, Supplier<T> getter, Consumer<T> setter)
    {
        super(label, detail);
        this.values = values;
        this.getter = getter;
        this.setter = setter;
    }

    /**
     * The closed control: a rounded field with the value name centered and a
     * chevron that flips while the list is open.
     */
    @Override
    protected void renderControl(Gfx context, GuiStyle style, int x, int y, int mouseX, int mouseY, float deltaTime)
    {
        boolean active = this.isEnabled() && this.overControl(mouseX, mouseY);
        int width = this.controlWidth();

        Draw.roundRect(context, x, y, width, CONTROL_HEIGHT, GuiStyle.RADIUS, this.col(style.control));
        Draw.roundRectOutline(context, x - 1F, y - 1F, width + 2F, CONTROL_HEIGHT + 2F, GuiStyle.RADIUS + 1F, 1F, this.col(style.outlineBlack));
        Draw.roundRectOutline(context, x, y, width, CONTROL_HEIGHT, GuiStyle.RADIUS, 1F, this.col(active || this.expanded ? style.outlineWhiteHover : style.outlineWhite));

        String value = Draw.ellipsize(this.client.font, this.getter.get().displayName(), width - 22);
        Draw.textCentered(context, this.client.font, value, x + width / 2F, y + 4F, this.col(active ? style.textHover : style.text), false);

        float chevronTurn = this.chevron.to(this.expanded ? 1F : 0F).update(deltaTime);
        Icons.chevron(context, x + width - 9F, y + CONTROL_HEIGHT / 2F - 0.5F, 3F, chevronTurn > 0.5F ? -1 : 1, this.col(style.textDim));

        // The open ease is advanced here, so it only progresses while the row itself renders.
        this.open.to(this.expanded ? 1F : 0F).update(deltaTime);
    }

    @Override
    public boolean hasOverlay()
    {
        // Stays true while the closing ease is still above 0.01, so the list keeps drawing as it
        // fades out.
        return this.expanded || this.open.get() > 0.01F;
    }

    @Override
    public void closeOverlay()
    {
        // Only clears the flag; the list still fades out through the open anim.
        this.expanded = false;
    }

    /** Computes the open list's box — below the control, flipped above near the screen bottom. */
    private void layoutList()
    {
        int screenHeight = this.client.getWindow().getGuiScaledHeight();
        this.listWidth = this.controlWidth();
        this.listX = this.controlX();
        // Example: 5 values need 5·13 + 6 = 71 px and fit. 8 values need 110 px, are capped at 97
        // and scroll by up to 13.
        int wanted = this.values.length * ENTRY_HEIGHT + LIST_PADDING * 2;
        this.listHeight = Math.min(wanted, MAX_LIST_HEIGHT);
        int below = this.controlY() + CONTROL_HEIGHT + 3;

        // The list flips above when its bottom would come within 6 px of the screen edge.
        if (below + this.listHeight > screenHeight - 6)
        {
            // When neither side fits, the list is pinned 6 px from the top and may cover the
            // control.
            this.listY = Math.max(6, this.controlY() - 3 - this.listHeight);
        }
        else
        {
            this.listY = below;
        }
    }

    /**
     * The open list: a dark panel with the same double outline as the other
     * controls, height and opacity eased by the open anim, the active entry
     * washed with {@link GuiStyle#accentSoft}.
     */
    @Override
    public void renderOverlay(Gfx context, GuiStyle style, int mouseX, int mouseY, float deltaTime)
    {
        float open = Anim.easeOutCubic(this.open.get());

        if (open <= 0.01F)
        {
            return;
        }

        this.layoutList();
        // At least 2 px tall. With listHeight 97 and an eased open of 0.875, it draws 85 px.
        int drawn = Math.max(2, Math.round(this.listHeight * open));
        float fade = open;

        Draw.shadow(context, this.listX, this.listY, this.listWidth, drawn, GuiStyle.RADIUS, 3F, Draw.fade(0xCC000000, fade));
        Draw.roundRect(context, this.listX, this.listY, this.listWidth, drawn, GuiStyle.RADIUS, Draw.fade(style.overlay, fade));
        Draw.roundRectOutline(context, this.listX - 1F, this.listY - 1F, this.listWidth + 2F, drawn + 2F, GuiStyle.RADIUS + 1F, 1F, Draw.fade(style.outlineBlack, fade));
        Draw.roundRectOutline(context, this.listX, this.listY, this.listWidth, drawn, GuiStyle.RADIUS, 1F, Draw.fade(style.outlineWhite, fade));

        int contentHeight = this.values.length * ENTRY_HEIGHT + LIST_PADDING * 2;
        int maxScroll = Math.max(0, contentHeight - this.listHeight);
        // Re-clamped every frame, so a changed list height cannot leave the scroll out of range.
        this.scroll = Mth.clamp(this.scroll, 0F, maxScroll);

        // Inset by a pixel top and bottom so the entries stay inside the outline.
        context.enableScissor(this.listX, this.listY + 1, this.listX + this.listWidth, this.listY + drawn - 1);
        T selected = this.getter.get();

        for (int i = 0; i < this.values.length; i++)
        {
            float entryY = this.listY + LIST_PADDING + i * ENTRY_HEIGHT - this.scroll;

            // Entries wholly outside the drawn band are skipped.
            if (entryY + ENTRY_HEIGHT < this.listY || entryY > this.listY + drawn)
            {
                continue;
            }

            boolean isSelected = this.values[i] == selected;
            // Hover needs the list to be expanded, so entries never highlight while it fades out.
            // It also needs the pointer inside the drawn band, not just inside the entry.
            boolean hovered = this.expanded
                && mouseX >= this.listX && mouseX < this.listX + this.listWidth
                && mouseY >= entryY && mouseY < entryY + ENTRY_HEIGHT
                && mouseY >= this.listY && mouseY <= this.listY + drawn;

            if (isSelected)
            {
                Draw.roundRect(context, this.listX + 2F, entryY, this.listWidth - 4F, ENTRY_HEIGHT, GuiStyle.RADIUS, Draw.fade(style.accentSoft, fade));
            }

            int color = hovered ? style.textHover : (isSelected ? style.text : style.textDim);
            Draw.textCentered(context, this.client.font, Draw.ellipsize(this.client.font, this.values[i].displayName(), this.listWidth - 12), this.listX + this.listWidth / 2F, entryY + 3F, Draw.fade(color, fade), false);
        }

        context.disableScissor();

        if (maxScroll > 0)
        {
            float trackHeight = drawn - LIST_PADDING * 2;
            // The ratio is visible height over entry height without padding, with a minimum of 10
            // px. With 8 values: 97/104 of a 91-px track gives about 85 px.
            float thumbHeight = Math.max(10F, trackHeight * (this.listHeight / (float) (this.values.length * ENTRY_HEIGHT)));
            // maxScroll is positive here, so the division is defined.
            float thumbY = this.listY + LIST_PADDING + (trackHeight - thumbHeight) * (this.scroll / maxScroll);
            Draw.roundRect(context, this.listX + this.listWidth - 4F, thumbY, 2F, thumbHeight, 1F, Draw.fade(style.outlineWhiteHover, fade));
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button)
    {
        if (!this.isEnabled())
        {
            return false;
        }

        if (this.expanded)
        {
            // Recomputed because the control may have moved since the last frame.
            this.layoutList();

            // Tests the full list height, not the partly drawn height.
            if (mouseX >= this.listX && mouseX < this.listX + this.listWidth && mouseY >= this.listY && mouseY < this.listY + this.listHeight)
            {
                // Example: 3 + 26 + 5 px below the list top with no scroll gives index 2. The int
                // cast truncates toward zero, so clicks in the top padding resolve to entry 0.
                int index = (int) ((mouseY - this.listY - LIST_PADDING + this.scroll) / ENTRY_HEIGHT);

                // A click in the bottom padding still closes the list without selecting.
                if (index >= 0 && index < this.values.length)
                {
                    // Re-picking the current value plays the click but does not notify.
                    if (this.values[index] != this.getter.get())
                    {
                        this.setter.accept(this.values[index]);
                        this.notifyChanged();
                    }

                    this.playClick(1.1F);
                }

                this.expanded = false;
                return true;
            }

            // A click outside the list only closes it; if it also landed on the
            // control, swallow it so the close doesn't immediately reopen.
            if (button == 0)
            {
                this.expanded = false;

                if (this.overControl(mouseX, mouseY))
                {
                    this.playClick(0.9F);
                    return true;
                }

                // Not consumed, so the closing click still reaches the widget under it.
                return false;
            }
        }

        if (button == 0 && this.overControl(mouseX, mouseY))
        {
            this.expanded = true;
            this.scroll = this.alignScroll();
            this.playClick(1F);
            return true;
        }

        if (button == 1 && this.overControl(mouseX, mouseY))
        {
            this.cycle(-1);
            return true;
        }

        return false;
    }

    /** Scrolls the list so the current value sits near its middle. */
    private float alignScroll()
    {
        this.layoutList();
        // An absent current value counts as index 0.
        int index = 0;

        for (int i = 0; i < this.values.length; i++)
        {
            if (this.values[i] == this.getter.get())
            {
                index = i;
                break;
            }
        }

        int maxScroll = Math.max(0, this.values.length * ENTRY_HEIGHT + LIST_PADDING * 2 - this.listHeight);
        // Example: index 5 with listHeight 97 gives 65 − 48.5 + 13 = 29.5, then clamped to
        // maxScroll.
        return Mth.clamp(index * ENTRY_HEIGHT - this.listHeight / 2F + ENTRY_HEIGHT, 0F, maxScroll);
    }

    /** Steps the selection ±1, wrapping — the list-less quick cycle. */
    private void cycle(int delta)
    {
        int index = 0;

        for (int i = 0; i < this.values.length; i++)
        {
            if (this.values[i] == this.getter.get())
            {
                index = i;
                break;
            }
        }

        // floorMod wraps both ways: index 0 with delta -1 over 4 values gives 3. An empty values
        // array throws ArithmeticException here.
        index = Math.floorMod(index + delta, this.values.length);
        this.setter.accept(this.values[index]);
        this.playClick(0.95F);
        // Notifies even when a single value re-sets itself.
        this.notifyChanged();
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double amount)
    {
        if (!this.isEnabled() || !this.expanded)
        {
            return false;
        }

        this.layoutList();

        if (mouseX >= this.listX && mouseX < this.listX + this.listWidth && mouseY >= this.listY && mouseY < this.listY + this.listHeight)
        {
            int maxScroll = Math.max(0, this.values.length * ENTRY_HEIGHT + LIST_PADDING * 2 - this.listHeight);
            // A positive amount scrolls up, 19.5 px (1.5 entries) per notch.
            this.scroll = Mth.clamp(this.scroll - (float) amount * ENTRY_HEIGHT * 1.5F, 0F, maxScroll);
        }

        // Wheel input is consumed whenever the list is open, even outside it.
        return true;
    }
}

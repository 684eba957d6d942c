package calvaria.mamtak.armor.client.gui;

import calvaria.mamtak.armor.client.compat.Gfx;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.Mth;

/**
 * A dropdown of named choices, opened by any widget that wants one.
 *
 * <p>It is sized by how many entries there are:
 *
 * <ul>
 *   <li>up to six entries — a single column;</li>
 *   <li>seven to sixteen — two columns;</li>
 *   <li>more than sixteen — three columns.</li>
 * </ul>
 *
 * <p>The column count is capped by the screen width too, so the picker
 * stays on screen. When the entries do not fit it scrolls, and it starts
 * scrolled to whatever is selected.
 */
public final class Picker extends Overlay {

    /** One selectable entry. */
    public record Entry(String name, String group, int swatch, Runnable apply) {
    }

    private static final int ENTRY_HEIGHT = 20;
    private static final int GAP = 3;
    private static final int PADDING = 8;
    private static final int TITLE_HEIGHT = 18;

    private static final int HEADING_HEIGHT = 12;
    /** Extra gap before a heading that follows another group. */
    private static final int GROUP_GAP = 4;

    /** The widest an entry gets. */
    private static final int ENTRY_WIDTH = 128;

    /** Size of the close button. */
    private static final int CLOSE_SIZE = 15;

    private final String title;
    private final List<Entry> entries;
    private final int selected;

    private final List<String> headings = new ArrayList<>();

    /** Y of each heading below the list's top edge, scroll excluded. */
    private final List<Integer> headingOffsets = new ArrayList<>();

    /** X within the panel of each entry, from the column it fell into. */
    private int[] offsetX;

    /** Y of each entry below the list's top edge, scroll excluded. */
    private int[] offsetY;

    private int x;
    private int y;
    private int width;
    private int height;

    private int columns;
    private int entryWidth;

    private int listTop;
    private int listBottom;
    private int scroll;
    private int maxScroll;

    public Picker(String title, List<Entry> entries, int selected) {
        this.title = title;
        this.entries = entries;
        this.selected = selected;
    }

    @Override
    public void layout(int screenWidth, int screenHeight) {
        // Three columns past sixteen entries, two past six, else one; the loop below may lower
        // this further.
        columns = entries.size() > 16 ? 3 : entries.size() > 6 ? 2 : 1;
        // Drops a column while the panel would be wider than the screen less a 10-pixel margin
        // each side. Three columns need 16 + 384 + 6 = 406 pixels, so on a 400-wide screen (limit
        // 380) this falls to two, which need 275.
        while (columns > 1
                && PADDING * 2 + columns * ENTRY_WIDTH + (columns - 1) * GAP > screenWidth - 10 * 2) {
            columns--;
        }
        // The loop never goes below one column, so on a narrow screen the entry itself shrinks
        // instead. At width 150 with one column it is (150 - 20 - 16) / 1 = 114.
        entryWidth = Math.min(ENTRY_WIDTH, (screenWidth - 10 * 2 - PADDING * 2 - (columns - 1) * GAP) / columns);
        width = PADDING * 2 + columns * entryWidth + (columns - 1) * GAP;

        int contentHeight = flow();
        // Capped at the screen height less 20; whatever does not fit is reached by scrolling.
        height = Math.min(screenHeight - 10 * 2, TITLE_HEIGHT + PADDING * 2 + contentHeight);

        x = (screenWidth - width) / 2;
        y = (screenHeight - height) / 2;

        listTop = y + PADDING + TITLE_HEIGHT;
        listBottom = y + height - PADDING;

        maxScroll = Math.max(0, contentHeight - (listBottom - listTop));
        // Centres the selected entry in the visible list, clamped to the scroll range. {@code
        // selected} must index an entry, so the list must not be empty.
        scroll = Mth.clamp(offsetY[selected] - (listBottom - listTop) / 2, 0, maxScroll);
    }

    /**
     * Places every entry in rows of columns and returns the content's total
     * height.
     *
     * <p>Each new group starts on a fresh row under its own heading, with an
     * extra gap when it follows another group. An ungrouped picker is just a
     * grid.
     */
    private int flow() {
        offsetX = new int[entries.size()];
        offsetY = new int[entries.size()];
        headings.clear();
        headingOffsets.clear();

        // Vertical stride of one row: an entry plus the gap under it.
        int row = ENTRY_HEIGHT + GAP;
        String current = null;
        int column = 0;
        int at = 0;

        for (int i = 0; i < entries.size(); i++) {
            Entry entry = entries.get(i);

            // Headings appear only when the group changes. A null group never starts one, and a
            // group that comes back after another gets a second heading.
            if (entry.group() != null && !entry.group().equals(current)) {
                // A group always starts on a fresh row, so a half-filled row is closed first.
                if (column != 0) {
                    column = 0;
                    at += row;
                }
                // The extra gap goes only between groups, never above the first heading.
                if (current != null) at += GROUP_GAP;

                current = entry.group();
                headings.add(current);
                headingOffsets.add(at);
                at += HEADING_HEIGHT;
            }

            offsetX[i] = column * (entryWidth + GAP);
            offsetY[i] = at;
            column++;
            if (column == columns) {
                column = 0;
                at += row;
            }
        }

        // Closes a last row that was only partly filled.
        if (column != 0) at += row;

        // Drops the gap after the final row. One column of two entries gives 46 - 3 = 43; no
        // entries gives 0.
        return Math.max(0, at - GAP);
    }

    @Override
    public void render(Gfx context, int mouseX, int mouseY) {
        Vanilla.panel(context, x, y, width, height);
        Draw.textCentered(context, client.font, title, x + width / 2f, y + PADDING - 2, Vanilla.TEXT, true);

        boolean overClose = overClose(mouseX, mouseY);
        int closeX = x + width - CLOSE_SIZE - 4;
        int closeY = y + 4;
        Vanilla.button(context, closeX, closeY, CLOSE_SIZE, CLOSE_SIZE, true, overClose);
        Vanilla.cross(context, closeX + CLOSE_SIZE / 2, closeY + CLOSE_SIZE / 2, 2,
                Vanilla.textColor(true, overClose));

        // Clips headings and entries to the list area, one pixel in from the sides so the panel
        // border stays visible.
        context.enableScissor(x + 1, listTop, x + width - 1, listBottom);

        for (int h = 0; h < headings.size(); h++) {
            Draw.text(context, client.font, headings.get(h),
                    x + PADDING, listTop + headingOffsets.get(h) - scroll + 2f, Vanilla.TEXT_DIM, false);
        }

        // Entries scrolled under the title or padding are clipped, so they must not light up or
        // take clicks.
        boolean pointerInList = mouseY >= listTop && mouseY < listBottom;

        for (int i = 0; i < entries.size(); i++) {
            Entry entry = entries.get(i);
            int ex = entryX(i);
            int ey = entryY(i);

            boolean hovered = pointerInList && over(i, mouseX, mouseY);
            boolean current = i == selected;

            Vanilla.button(context, ex, ey, entryWidth, ENTRY_HEIGHT, true, hovered || current);

            int left = ex + 4;
            // A negative swatch means none; PickerWidget passes -1 for that.
            if (entry.swatch() >= 0) {
                int size = 8;
                int swatchY = ey + (ENTRY_HEIGHT - size) / 2;
                context.fill(left - 1, swatchY - 1, left + size + 1, swatchY + size + 1, Vanilla.WELL);
                context.fill(left, swatchY, left + size, swatchY + size, 0xFF000000 | entry.swatch());
                left += size + 4;
            }

            int right = ex + entryWidth - 4;
            String label = Draw.ellipsize(client.font, entry.name(), right - left);

            Draw.textCentered(context, client.font, label, (left + right) / 2f, ey + 6f,
                    current ? Vanilla.TEXT_HOVER : Vanilla.TEXT, true);
        }

        context.disableScissor();

        if (maxScroll > 0) {
            int trackX = x + width - 5;
            int trackHeight = listBottom - listTop;
            // The thumb is the visible share of the track, never under 16 pixels. A 200-pixel
            // track with maxScroll 200 gives a 100-pixel thumb.
            int thumb = Math.max(16, trackHeight * trackHeight / (trackHeight + maxScroll));
            int thumbY = listTop + (trackHeight - thumb) * scroll / maxScroll;

            context.fill(trackX, listTop, trackX + 3, listBottom, Vanilla.WELL);
            context.fill(trackX, thumbY, trackX + 3, thumbY + thumb, 0xFF8B8B8B);
        }
    }

    private int entryX(int index) {
        return x + PADDING + offsetX[index];
    }

    private int entryY(int index) {
        return listTop + offsetY[index] - scroll;
    }

    private boolean over(int index, double mouseX, double mouseY) {
        int ex = entryX(index);
        int ey = entryY(index);
        return mouseX >= ex && mouseX < ex + entryWidth
                && mouseY >= ey && mouseY < ey + ENTRY_HEIGHT;
    }

    private boolean overClose(double mouseX, double mouseY) {
        int closeX = x + width - CLOSE_SIZE - 4;
        int closeY = y + 4;
        return mouseX >= closeX && mouseX < closeX + CLOSE_SIZE
                && mouseY >= closeY && mouseY < closeY + CLOSE_SIZE;
    }

    @Override
    public void mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button acts.
        if (button != 0) return;

        if (overClose(mouseX, mouseY)) {
            playClick();
            close();
            return;
        }

        // A click outside the panel closes it with no sound and no change.
        if (mouseX < x || mouseX >= x + width || mouseY < y || mouseY >= y + height) {
            close();
            return;
        }

        // Clicks in the title bar or padding do nothing.
        if (mouseY < listTop || mouseY >= listBottom) return;

        for (int i = 0; i < entries.size(); i++) {
            if (!over(i, mouseX, mouseY)) continue;

            playClick();
            entries.get(i).apply().run();
            close();
            return;
        }
    }

    @Override
    public void mouseScrolled(double mouseX, double mouseY, double vertical) {
        if (maxScroll > 0) {
            // Only the wheel's direction counts: each notch moves one row, 23 pixels.
            scroll = Mth.clamp(scroll - (int) Math.signum(vertical) * (ENTRY_HEIGHT + GAP), 0, maxScroll);
        }
    }
}

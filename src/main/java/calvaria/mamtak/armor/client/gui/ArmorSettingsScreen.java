/*
 * Shows a settings panel that edits the shared HUD config from ArmorHudConfigManager, with a tab
 * bar, a live preview, a scrolling option list and a Reset/Done footer. init computes the panel
 * geometry, then rebuildOptions runs the active tab's build method, which fills the options list
 * with widgets whose getter and setter lambdas read and write config fields directly. Change
 * callbacks either mark the config dirty or also rebuild the list, so widgets that depend on
 * another value are recreated. Saving is debounced: each frame calls saveIfDue, and a pending save
 * is also flushed on mouse release, tab switch, close and removal. While a picker overlay is open
 * it takes every click, scroll and key.
 */
package calvaria.mamtak.armor.client.gui;

import calvaria.mamtak.armor.client.compat.CompatScreen;
import calvaria.mamtak.armor.client.compat.Gfx;
import calvaria.mamtak.armor.client.compat.Host;
import calvaria.mamtak.armor.client.config.ArmorHudConfig;
import calvaria.mamtak.armor.client.config.ArmorHudConfig.AlertSound;
import calvaria.mamtak.armor.client.config.ArmorHudConfig.BorderColor;
import calvaria.mamtak.armor.client.config.ArmorHudConfig.Durability;
import calvaria.mamtak.armor.client.config.ArmorHudConfig.DurabilityColor;
import calvaria.mamtak.armor.client.config.ArmorHudConfig.Order;
import calvaria.mamtak.armor.client.config.ArmorHudConfig.Orientation;
import calvaria.mamtak.armor.client.config.ArmorHudConfig.Position;
import calvaria.mamtak.armor.client.config.ArmorHudConfig.Readout;
import calvaria.mamtak.armor.client.config.ArmorHudConfig.ReadoutColor;
import calvaria.mamtak.armor.client.config.ArmorHudConfig.SlotStyle;
import calvaria.mamtak.armor.client.config.ArmorHudConfig.Style;
import calvaria.mamtak.armor.client.config.ArmorHudConfig.Theme;
import calvaria.mamtak.armor.client.config.ArmorHudConfig.WarningColor;
import calvaria.mamtak.armor.client.config.ArmorHudConfig.WarningStyle;
import calvaria.mamtak.armor.client.config.ArmorHudConfigManager;
import calvaria.mamtak.armor.client.gui.widget.ButtonWidget;
import calvaria.mamtak.armor.client.gui.widget.HeaderWidget;
import calvaria.mamtak.armor.client.gui.widget.HoldButtonWidget;
import calvaria.mamtak.armor.client.gui.widget.PickerWidget;
import calvaria.mamtak.armor.client.gui.widget.SliderWidget;
import calvaria.mamtak.armor.client.gui.widget.ToggleWidget;
import calvaria.mamtak.armor.client.gui.widget.Widget;
import calvaria.mamtak.armor.client.hud.ArmorHudRenderer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.lwjgl.glfw.GLFW;

/**
 * The settings screen. One panel holds the tabs, a live preview of the HUD, a scrollable list of
 * options, and a footer.
 *
 * <p>Every option is a small self-contained widget. Adding a setting means appending one line to the
 * matching {@code build*Tab} method. Choices open a picker overlay; numeric and on/off values stay
 * inline.
 */
public class ArmorSettingsScreen extends CompatScreen {

    // ---- tuning ------------------------------------------------------------------------
    private static final int PANEL_WIDTH = 380;
    /**
     * Inner padding of the panel; the option list, the preview box and the column width are all
     * inset by this on each side.
     */
    private static final int PAD = 12;
    private static final int GAP = 4;
    /**
     * One wheel notch in onMouseScrolled also moves the list by exactly this amount.
     */
    private static final int ROW = 24; // option button height plus spacing

    private static final int TITLE_HEIGHT = 24; // title above the tab bar
    private static final int PREVIEW_HEIGHT = 60;
    private static final int FOOTER_HEIGHT = 28;
    private static final int VISIBLE_ROWS = 7;

    /**
     * saveIfDue writes only once strictly more than this many milliseconds have passed since the
     * last markDirty.
     */
    private static final long SAVE_DELAY_MS = 400;

    /**
     * Pairs a tab label with the method that fills an option list; the method runs again on every
     * rebuild, so the widgets it adds always reflect the config as it is at that moment.
     */
    private static final class Tab {
        final String name;
        final Consumer<List<Widget>> build;

        Tab(String name, Consumer<List<Widget>> build) {
            this.name = name;
            this.build = build;
        }
    }

    /**
     * Screen that onClose hands control back to.
     */
    private final Screen parent;
    /**
     * Fetched once in the constructor; every widget lambda writes straight into this object.
     */
    private final ArmorHudConfig config;
    private final List<Tab> tabs = new ArrayList<>();
    /**
     * Widgets of the active tab only; cleared and refilled by rebuildOptions, never edited
     * piecemeal.
     */
    private final List<Widget> options = new ArrayList<>();
    private final List<ButtonWidget> tabButtons = new ArrayList<>();

    /**
     * Built once with the screen, so its held state outlasts re-runs of init; init only moves it.
     */
    private final HoldButtonWidget peekButton = new HoldButtonWidget("Peek");
    private ButtonWidget resetButton;
    private ButtonWidget doneButton;

    /**
     * Created lazily on the first init and then reused across resizes.
     */
    private ItemStack[] previewStacks;

    // Floating picker shown over the panel, or null.
    private Overlay overlay;

    /**
     * Index into tabs; it is not reset by init, so a resize keeps the current tab.
     */
    private int activeTab;
    /**
     * Recomputed on each init from the current window size.
     */
    private int panelX, panelY, panelWidth, panelHeight;
    private int columnWidth;
    /**
     * Vertical bands, top to bottom: the preview, the clipped option list from listTop to
     * listBottom, then the footer.
     */
    private int previewY, listTop, listBottom, footerTop;

    /**
     * Pixels the list is shifted up, kept within 0..maxScroll by layoutOptions and
     * onMouseScrolled.
     */
    private int scroll;
    private int maxScroll;

    /**
     * Timestamp of the most recent change, used together with dirty by saveIfDue.
     */
    private long dirtySince;
    private boolean dirty;

    public ArmorSettingsScreen(Screen parent) {
        super(Component.literal("Armor HUD"));
        this.parent = parent;
        this.config = ArmorHudConfigManager.getConfig();
    }

    // ---- build -------------------------------------------------------------------------

    @Override
    protected void init() {
        // init runs again on every resize, so the tabs are only added the first time and never
        // duplicated.
        if (tabs.isEmpty()) {
            tabs.add(new Tab("Layout", this::buildLayoutTab));
            tabs.add(new Tab("Style", this::buildStyleTab));
            tabs.add(new Tab("Colors", this::buildColorTab));
            tabs.add(new Tab("Wear", this::buildDurabilityTab));
            tabs.add(new Tab("Alerts", this::buildAlertTab));
        }
        if (previewStacks == null) {
            previewStacks = createPreviewStacks();
        }

        // Example: a 300 wide window gives panelWidth = min(292, 380) = 292 and panelX = (300 -
        // 292) / 2 = 4, so a 4 pixel margin is always left.
        int desiredHeight = 312;
        panelWidth = Math.min(width - 8, PANEL_WIDTH);
        panelHeight = Math.min(height - 8, desiredHeight);
        panelX = (width - panelWidth) / 2;
        panelY = (height - panelHeight) / 2;

        // With the full 380 width this is (380 - 24 - 4) / 2 = 176 per column, leaving GAP between
        // the two columns.
        columnWidth = (panelWidth - PAD * 2 - GAP) / 2;

        int tabY = panelY + TITLE_HEIGHT;
        previewY = tabY + Vanilla.WIDGET_HEIGHT + 6;
        listTop = previewY + PREVIEW_HEIGHT + 6;
        footerTop = panelY + panelHeight - FOOTER_HEIGHT;
        // On a very short window the footer can rise above listTop; the max keeps the list height
        // at zero rather than negative.
        listBottom = Math.max(listTop, footerTop - GAP);

        buildTabButtons(tabY);

        // The peek button sits in the preview's corner.
        peekButton.setBounds(panelX + panelWidth - PAD - 46, previewY + 4, 42, 16);
        peekButton.hint("Hold to hide the settings and see the HUD where it really is");

        // At full width both buttons are 100 wide and footerX = panelX + (380 - 204) / 2 = panelX
        // + 88, which centres the pair.
        int footerButtonWidth = Math.min(100, columnWidth);
        int footerX = panelX + (panelWidth - (footerButtonWidth * 2 + GAP)) / 2;
        resetButton = new ButtonWidget("Reset", this::confirmReset);
        resetButton.setBounds(footerX, footerTop + 4, footerButtonWidth, Vanilla.WIDGET_HEIGHT);
        doneButton = new ButtonWidget("Done", this::onClose);
        doneButton.setBounds(footerX + footerButtonWidth + GAP, footerTop + 4, footerButtonWidth, Vanilla.WIDGET_HEIGHT);

        // Passing false resets scroll to 0, so after a resize the list starts again at the top.
        rebuildOptions(false);

        // A picker that was open a moment ago (across a window resize) is re-laid out rather than lost.
        if (overlay != null) overlay.layout(width, height);
    }

    private void buildTabButtons(int tabY) {
        tabButtons.clear();
        int count = tabs.size();
        // With five tabs at full width: (380 - 16 - 16) / 5 = 69 each; the row is 69 * 5 + 16 =
        // 361 wide, so tabX = panelX + 9 centres it.
        int tabWidth = (panelWidth - 16 - GAP * (count - 1)) / count;
        int tabX = panelX + (panelWidth - (tabWidth * count + GAP * (count - 1))) / 2;
        for (int i = 0; i < count; i++) {
            // A fresh local for each pass, because the lambda below needs an effectively final
            // copy of i.
            int index = i;
            ButtonWidget button = new ButtonWidget(tabs.get(i).name, () -> selectTab(index));
            button.setBounds(tabX + i * (tabWidth + GAP), tabY, tabWidth, Vanilla.WIDGET_HEIGHT);
            // Restores the highlight for activeTab, since the buttons are recreated on each init.
            button.setSelected(i == activeTab);
            tabButtons.add(button);
        }
    }

    private void rebuildOptions(boolean keepScroll) {
        options.clear();
        tabs.get(activeTab).build.accept(options);
        // Callers pass true after a value change so the list does not jump while the user is
        // editing, and false when the list itself changes.
        if (!keepScroll) scroll = 0;
        layoutOptions();
    }

    /** Two column option rows. Half width widgets pair up; full width widgets take a row. */
    private void layoutOptions() {
        int left = panelX + PAD;
        int fullWidth = panelWidth - PAD * 2;
        // Widgets are positioned in screen space, so scrolling is applied by starting higher
        // rather than by translating at draw time.
        int y = listTop - scroll;
        int i = 0;
        while (i < options.size()) {
            Widget widget = options.get(i);
            // A full-row widget takes its own preferred height, for example headers and the offset
            // sliders.
            if (widget.spansRow()) {
                widget.setBounds(left, y, fullWidth, widget.preferredHeight());
                y += widget.preferredHeight() + GAP;
                i++;
            } else {
                // A half-width widget pairs with the next one only if that one is half width too;
                // a lone half-width widget before a full-row widget keeps an empty right column.
                widget.setBounds(left, y, columnWidth, Vanilla.WIDGET_HEIGHT);
                i++;
                if (i < options.size() && !options.get(i).spansRow()) {
                    options.get(i).setBounds(left + columnWidth + GAP, y, columnWidth, Vanilla.WIDGET_HEIGHT);
                    i++;
                }
                y += ROW;
            }
        }

        // Adding scroll back gives the height of the content no matter how far it is scrolled.
        // Example: 10 rows of 24 is 240, and a 150 tall list gives maxScroll 90.
        int contentHeight = (y + scroll) - listTop;
        maxScroll = Math.max(0, contentHeight - (listBottom - listTop));
        // Happens when the content shrinks after a rebuild; the second pass ends at once because
        // maxScroll does not depend on scroll.
        if (scroll > maxScroll) {
            scroll = maxScroll;
            layoutOptions();
        }
    }

    /**
     * Starts the save debounce. The config is written once no change has come in for
     * {@code SAVE_DELAY_MS}.
     */
    private void markDirty() {
        dirty = true;
        // Each change restarts the delay, so a burst of slider steps results in a single write.
        dirtySince = System.currentTimeMillis();
    }

    /**
     * For options that change what other widgets exist or their ranges, such as the Custom colour
     * sliders or the offset limits taken from offsetBounds.
     */
    private void markDirtyAndRebuild() {
        markDirty();
        rebuildOptions(true);
    }

    private void openOverlay(Overlay next) {
        overlay = next;
        // Laid out at once so the overlay has bounds before its first render or click.
        next.layout(width, height);
    }

    private void confirmReset() {
        // Nothing is reset unless the user confirms; the action then rebuilds the list so every
        // widget shows the defaults.
        openOverlay(new Confirm("Reset settings?", "Every option goes back to its default.", "Reset",
                () -> {
                    ArmorHudConfigManager.reset();
                    markDirtyAndRebuild();
                }));
    }

    // ---- tab: Layout -------------------------------------------------------------------

    private void buildLayoutTab(List<Widget> out) {
        // Each widget gets a getter and a setter over one config field; hint supplies the tooltip
        // and onChange runs after the setter.
        out.add(new ToggleWidget("HUD", () -> config.enabled, value -> config.enabled = value)
                .hint("Master switch for the armor display").onChange(this::markDirty));
        out.add(new ToggleWidget("Empty Slots", () -> config.showEmptySlots, value -> config.showEmptySlots = value)
                .hint("Keep placeholders for missing pieces").onChange(this::markDirty));
        // Place rebuilds rather than just marking dirty, so the Offset sliders are recreated with
        // bounds for the new position.
        out.add(new PickerWidget<>("Place", Position.values(), () -> config.position, value -> config.position = value)
                .openWith(this::openOverlay).hint("Where the HUD sits on screen").onChange(this::markDirtyAndRebuild));
        out.add(new PickerWidget<>("Order", Order.values(), () -> config.order, value -> config.order = value)
                .openWith(this::openOverlay).hint("Which piece comes first, and what follows it").onChange(this::markDirty));
        out.add(new PickerWidget<>("Direction", Orientation.values(), () -> config.orientation,
                value -> config.orientation = value).openWith(this::openOverlay)
                .hint("Lay the slots out in a row or a column").onChange(this::markDirtyAndRebuild));
        out.add(new SliderWidget("Scale", () -> config.scale, value -> config.scale = value, 50, 200, 5, "%")
                .hint("Overall size of the HUD").onChange(this::markDirty));
        // Greyed out while the Vanilla frame is chosen, since that frame ignores spacing.
        out.add(new SliderWidget("Spacing", () -> config.spacing, value -> config.spacing = value, 0, 12, 1, "px")
                .hint("Gap between slots; the Vanilla frame has fixed cells").activeWhen(() -> config.style != Style.VANILLA)
                .onChange(this::markDirty));

        // Offset moves the HUD from its chosen place, within the range offsetBounds gives for this screen.
        int[] reach = ArmorHudRenderer.offsetBounds(config, width, height);
        out.add(new HeaderWidget("Nudge from the chosen place"));
        out.add(new SliderWidget("Offset X", () -> config.offsetX, value -> config.offsetX = value,
                reach[0], reach[1], 1, "px").fullRow().hint("Left edge of the screen to the right edge")
                .onChange(this::markDirty));
        out.add(new SliderWidget("Offset Y", () -> config.offsetY, value -> config.offsetY = value,
                reach[2], reach[3], 1, "px").fullRow().hint("Top of the screen to the bottom")
                .onChange(this::markDirty));
    }

    // ---- tab: Style --------------------------------------------------------------------

    private void buildStyleTab(List<Widget> out) {
        // The setter has a side effect, so choosing this frame also changes a value that lives on
        // the Wear tab.
        out.add(new PickerWidget<>("Frame", Style.values(), () -> config.style, value -> {
            config.style = value;
            // Picking the Vanilla frame also switches on the vanilla durability bar.
            if (value == Style.VANILLA) config.vanillaBar = true;
        }).openWith(this::openOverlay).hint("Shape and shading of the panel").onChange(this::markDirty));
        out.add(new PickerWidget<>("Slots", SlotStyle.values(), () -> config.slotStyle, value -> config.slotStyle = value)
                .openWith(this::openOverlay).hint("Treatment for the box behind each piece").onChange(this::markDirty));
        out.add(new SliderWidget("Opacity", () -> config.opacity, value -> config.opacity = value, 0, 100, 5, "%")
                .hint("Transparency of the background").onChange(this::markDirty));
        out.add(new ToggleWidget("Gradient", () -> config.gradient, value -> config.gradient = value)
                .hint("Shade the panel from light to dark").onChange(this::markDirty));
        out.add(new ToggleWidget("Shadow", () -> config.dropShadow, value -> config.dropShadow = value)
                .hint("Soft shadow behind the panel").onChange(this::markDirty));
        out.add(new ToggleWidget("Separators", () -> config.separators, value -> config.separators = value)
                .hint("Thin divider between slots").onChange(this::markDirty));
        out.add(new ToggleWidget("Animations", () -> config.animations, value -> config.animations = value)
                .hint("Slide, pop and pulse effects").onChange(this::markDirty));
    }

    // ---- tab: Colors -------------------------------------------------------------------

    private void buildColorTab(List<Widget> out) {
        // The picker previews each theme's colour; Custom shows the live custom colour.
        out.add(new PickerWidget<>("Theme", Theme.values(), () -> config.theme, value -> config.theme = value,
                theme -> theme == Theme.CUSTOM ? config.customTheme() : theme.accent())
                .groupedBy(Theme::group).openWith(this::openOverlay)
                .hint("Background colour of the HUD panel").onChange(this::markDirtyAndRebuild));
        // Border only marks dirty, because no other widget here depends on it.
        out.add(new PickerWidget<>("Border", BorderColor.values(), () -> config.borderColor,
                value -> config.borderColor = value).openWith(this::openOverlay)
                .hint("Colour of the outline around the panel and the slots").onChange(this::markDirty));
        // Enabled only when the Wear tab's Show choice has a readout; that value is read through
        // the lambda, not captured.
        out.add(new PickerWidget<>("Readout", ReadoutColor.values(), () -> config.readoutColor,
                value -> config.readoutColor = value).openWith(this::openOverlay)
                .hint("Colour of the percent or uses text beside the slots").activeWhen(() -> config.durability.readout() != Readout.OFF)
                .onChange(this::markDirty));

        // Evaluated when the tab is built; the Theme picker rebuilds on change, so these sliders
        // appear or disappear right away.
        if (config.theme == Theme.CUSTOM) {
            out.add(new HeaderWidget("Custom theme colour"));
            out.add(new SliderWidget("Hue", () -> config.themeHue, value -> config.themeHue = value, 0, 359, 1, "°")
                    .hint("Any colour on the wheel").onChange(this::markDirty));
            out.add(new SliderWidget("Saturation", () -> config.themeSaturation, value -> config.themeSaturation = value, 0, 100, 1, "%")
                    .hint("How strong the colour is").onChange(this::markDirty));
            // The lower limit of 3 keeps the custom panel from going fully black.
            out.add(new SliderWidget("Brightness", () -> config.themeBrightness, value -> config.themeBrightness = value, 3, 100, 1, "%")
                    .hint("How light the panel is; low values keep it dark").onChange(this::markDirty));
        }
    }

    // ---- tab: Wear ---------------------------------------------------------------------

    private void buildDurabilityTab(List<Widget> out) {
        // Show rebuilds so the active state of the widgets below is refreshed.
        out.add(new PickerWidget<>("Show", Durability.values(), () -> config.durability, value -> config.durability = value)
                .openWith(this::openOverlay).hint("How remaining durability is shown").onChange(this::markDirtyAndRebuild));
        // Color and Hide When Full are disabled whenever durability display is off.
        out.add(new PickerWidget<>("Color", DurabilityColor.values(), () -> config.durabilityColor,
                value -> config.durabilityColor = value).openWith(this::openOverlay)
                .hint("Green to red, vanilla, or the theme's highlight").activeWhen(() -> !config.durability.isOff())
                .onChange(this::markDirty));
        out.add(new ToggleWidget("Vanilla Bar", () -> config.vanillaBar, value -> config.vanillaBar = value)
                .hint("Draw the bar exactly like the one on hotbar items").activeWhen(() -> config.durability.hasBar())
                .onChange(this::markDirty));
        out.add(new ToggleWidget("Hide When Full", () -> config.hideFullDurability, value -> config.hideFullDurability = value)
                .hint("Only show wear once a piece is damaged").activeWhen(() -> !config.durability.isOff())
                .onChange(this::markDirty));
    }

    // ---- tab: Alerts -------------------------------------------------------------------

    private void buildAlertTab(List<Widget> out) {
        out.add(new ToggleWidget("Alert", () -> config.showWarning, value -> config.showWarning = value)
                .hint("Warn before a piece breaks").onChange(this::markDirtyAndRebuild));
        // With alerts off the rest of the tab is left out entirely; the Alert toggle rebuilds, so
        // the widgets return once it is switched back on.
        if (!config.showWarning) return;

        out.add(new SliderWidget("Threshold", () -> config.warningThreshold, value -> config.warningThreshold = value,
                0, 100, 1, "%").hint("Durability that triggers the alert").onChange(this::markDirty));
        out.add(new PickerWidget<>("Style", WarningStyle.values(), () -> config.warningStyle,
                value -> config.warningStyle = value).openWith(this::openOverlay)
                .hint("How the warning is presented").onChange(this::markDirty));
        // The third lambda gives each choice's swatch colour, with Custom showing the colour
        // currently built from the sliders.
        out.add(new PickerWidget<>("Color", WarningColor.values(), () -> config.warningColor,
                value -> config.warningColor = value, color -> color == WarningColor.CUSTOM ? config.customWarningColor()
                        : color.color()).openWith(this::openOverlay)
                .hint("Colour of the warning badge and pulse").onChange(this::markDirtyAndRebuild));

        // Same pattern as the theme: the slider section depends on the picked colour and appears
        // after the picker's rebuild.
        if (config.warningColor == WarningColor.CUSTOM) {
            out.add(new HeaderWidget("Custom alert colour"));
            out.add(new SliderWidget("Hue", () -> config.warningHue, value -> config.warningHue = value, 0, 359, 1, "°")
                    .hint("Any colour on the wheel").onChange(this::markDirty));
            out.add(new SliderWidget("Saturation", () -> config.warningSaturation, value -> config.warningSaturation = value, 0, 100, 1, "%")
                    .hint("How strong the colour is").onChange(this::markDirty));
            // Brightness starts at 5, so the custom alert colour cannot be set all the way to
            // black.
            out.add(new SliderWidget("Brightness", () -> config.warningBrightness, value -> config.warningBrightness = value, 5, 100, 1, "%")
                    .hint("How light the colour is").onChange(this::markDirty));
        }

        out.add(new HeaderWidget("Sound"));
        out.add(new ToggleWidget("Chime", () -> config.warningSound, value -> config.warningSound = value)
                .hint("Play a sound when a piece drops below the threshold").onChange(this::markDirtyAndRebuild));
        // The sound picker and volume slider exist only while the chime is on; Chime rebuilds on
        // change for that reason.
        if (config.warningSound) {
            // This picker's change hook is previewAlertSound, which marks dirty itself as well as
            // playing the sound.
            out.add(new PickerWidget<>("Sound", AlertSound.values(), () -> config.alertSound, value -> config.alertSound = value)
                    .openWith(this::openOverlay).hint("Which sound plays; picking one previews it").onChange(this::previewAlertSound));
            // Releasing the slider plays the current sound at the new level, so volume is judged by ear.
            out.add(new SliderWidget("Volume", () -> config.alertVolume, value -> config.alertVolume = value, 0, 100, 5, "%")
                    .onRelease(this::previewAlertSound).hint("How loud the chime is; let go of the slider to hear it")
                    .onChange(this::markDirty));
        }
    }

    /** Plays the selected chime once, so a sound or volume can be judged without waiting for a drop. */
    private void previewAlertSound() {
        // Needed here because previewAlertSound replaces markDirty as the Sound picker's change
        // hook.
        markDirty();
        // Uses the values just written to config, so the preview matches what will be saved.
        if (minecraft != null) ArmorHudRenderer.playAlertSound(minecraft, config.alertSound, config.alertVolume);
    }

    // ---- render ------------------------------------------------------------------------

    @Override
    protected void renderBackdrop(Gfx context, int mouseX, int mouseY, float delta) {
        // With no world loaded the default background is drawn and then dimmed; in a world only a
        // translucent veil is drawn, so the game stays visible behind.
        if (minecraft != null && minecraft.level == null) {
            defaultBackground(context, mouseX, mouseY, delta);
            context.fill(0, 0, width, height, 0x50000000); // dim the default background
        } else {
            context.fill(0, 0, width, height, 0x66000000);
        }
    }

    @Override
    protected void renderContent(Gfx context, int mouseX, int mouseY, float delta) {
        // Held peek: the settings UI is hidden and only the HUD is drawn, over a dark veil, at its
        // real place on screen.
        if (peekButton.isHeld()) {
            // A heavy veil hides the world, so during a peek the HUD is judged against a plain
            // dark backdrop.
            context.fill(0, 0, width, height, 0xC8000000);
            if (config.enabled) {
                ArmorHudRenderer.renderPreview(context, config, previewStacks, width, height);
            }
            // Rendering returns early here, so the debounce check must also run on this path or a
            // pending save would wait until peek ends.
            saveIfDue();
            return;
        }

        // Without a world there is no live HUD behind the screen, so the preview is drawn at its
        // place instead.
        if (minecraft != null && minecraft.level == null && config.enabled) {
            // In a world the real HUD already draws behind the screen, so this full-screen preview
            // is skipped there.
            ArmorHudRenderer.renderPreview(context, config, previewStacks, width, height);
        }

        // Raises the panel above the preview's item renders; the second push below lifts the
        // overlay and tooltip above the panel's own items, and the two pops at the end undo both.
        context.pushAboveItems();

        Vanilla.panel(context, panelX, panelY, panelWidth, panelHeight);
        Draw.textCentered(context, font, "Armor HUD", panelX + panelWidth / 2f, panelY + 8f, Vanilla.TEXT, true);

        // While a picker is open the panel behind it is still drawn, but nothing there reacts to the
        // mouse: the widgets get -1 as the pointer, so none shows hover.
        boolean modal = overlay != null;
        // The -1 position is also passed to the preview box and option list, so the peek button
        // shows no hover while a picker is open.
        int hoverX = modal ? -1 : mouseX;
        int hoverY = modal ? -1 : mouseY;

        for (ButtonWidget tabButton : tabButtons) tabButton.render(context, hoverX, hoverY);

        renderPreviewBox(context, hoverX, hoverY);
        renderOptions(context, hoverX, hoverY);

        resetButton.render(context, hoverX, hoverY);
        doneButton.render(context, hoverX, hoverY);

        context.pushAboveItems();
        if (modal) {
            context.fill(0, 0, width, height, 0x80000000);
            // Only the overlay gets the real mouse position.
            overlay.render(context, mouseX, mouseY);
        } else {
            // Tooltips are suppressed while a picker is open.
            renderTooltip(context, mouseX, mouseY);
        }
        context.popAboveItems();
        context.popAboveItems();

        saveIfDue();
    }

    private void saveIfDue() {
        // Example: a change at time t is saved on the first frame after t + 400 ms, provided no
        // further change came in meanwhile.
        if (dirty && System.currentTimeMillis() - dirtySince > SAVE_DELAY_MS) {
            ArmorHudConfigManager.save();
            dirty = false;
        }
    }

    /** The live HUD preview, drawn inline so it tracks every change. */
    private void renderPreviewBox(Gfx context, int mouseX, int mouseY) {
        int boxX = panelX + PAD;
        int boxWidth = panelWidth - PAD * 2;
        int boxY = previewY;
        // With a 60 pixel box this is boxY + round(37.2) = boxY + 37.
        int horizon = boxY + Math.round(PREVIEW_HEIGHT * 0.62f);

        // Its own backdrop: a gradient above the horizon line and a flat band below it.
        context.fillGradient(boxX, boxY, boxX + boxWidth, horizon,
                0xFF3E6C93, 0xFF6FA3C4);
        context.fill(boxX, horizon, boxX + boxWidth, boxY + PREVIEW_HEIGHT, 0xFF4E7A3C);
        Vanilla.border(context, boxX, boxY, boxWidth, PREVIEW_HEIGHT, 0xFF000000);

        // Clipped inside the border so the HUD cannot draw over the rest of the panel.
        context.enableScissor(boxX + 1, boxY + 1, boxX + boxWidth - 1, boxY + PREVIEW_HEIGHT - 1);
        // Centred in the box and given a size limit of the box width minus 60 by 46 pixels.
        ArmorHudRenderer.renderInline(context, config, previewStacks, boxX + boxWidth / 2f,
                boxY + PREVIEW_HEIGHT / 2f, boxWidth - 60, PREVIEW_HEIGHT - 14);
        context.disableScissor();

        // Above the HUD, so the button is not drawn underneath it.
        context.pushAboveItems();
        peekButton.render(context, mouseX, mouseY);
        context.popAboveItems();
    }

    private void renderOptions(Gfx context, int mouseX, int mouseY) {
        context.enableScissor(panelX + 1, listTop, panelX + panelWidth - 1, listBottom);
        // Widgets scrolled outside the visible band are clipped, so only a pointer inside the band
        // is passed on; otherwise hidden widgets could show hover.
        boolean listHovered = mouseY >= listTop && mouseY < listBottom;
        int hoverX = listHovered ? mouseX : -1;
        int hoverY = listHovered ? mouseY : -1;
        for (Widget option : options) option.render(context, hoverX, hoverY);
        context.disableScissor();

        if (maxScroll > 0) {
            // Scroll track on the panel edge.
            int trackX = panelX + panelWidth - PAD + GAP;
            int visibleHeight = listBottom - listTop;
            // The knob shrinks as the content grows, never below 16. Example: a 100 tall list with
            // maxScroll 50 gives 100 * 100 / 150 = 66.
            int knobHeight = Math.max(16, visibleHeight * visibleHeight / (visibleHeight + maxScroll));
            // Moves the knob in proportion to scroll / maxScroll; the maxScroll > 0 check above
            // keeps this from dividing by zero.
            int knobY = listTop + (visibleHeight - knobHeight) * scroll / maxScroll;
            context.fill(trackX, listTop, trackX + 4, listBottom, Vanilla.WELL);
            context.fill(trackX, knobY, trackX + 4, knobY + knobHeight, 0xFF8B8B8B);
        }
    }

    private void renderTooltip(Gfx context, int mouseX, int mouseY) {
        String hint = hintAt(mouseX, mouseY);
        if (hint != null) Vanilla.tooltip(context, font, hint, mouseX, mouseY, width, height);
    }

    private String hintAt(int mouseX, int mouseY) {
        // The peek button is checked first because it sits outside the list band.
        if (peekButton.isOver(mouseX, mouseY)) return peekButton.hint();
        if (mouseY < listTop || mouseY >= listBottom) return null;
        for (Widget option : options) {
            // Returns the first widget under the pointer that has a non-empty hint.
            if (option.isOver(mouseX, mouseY) && !option.hint().isEmpty()) return option.hint();
        }
        return null;
    }

    // ---- input -------------------------------------------------------------------------

    @Override
    protected boolean onMouseClicked(double mouseX, double mouseY, int button) {
        // Peek answers to the button alone; the rest of the screen is out of reach until it is let go.
        if (peekButton.isHeld()) return true;

        // An open picker takes every click, so nothing beneath it can be activated.
        if (overlay != null) {
            // The overlay handles the click first, then it is dropped if that click finished it.
            overlay.mouseClicked(mouseX, mouseY, button);
            closeOverlayIfDone();
            return true;
        }
        // Footer and tab buttons are tried before the list, and the list only when the click is
        // inside its visible band.
        if (peekButton.mouseClicked(mouseX, mouseY, button)) return true;
        if (doneButton.mouseClicked(mouseX, mouseY, button)) return true;
        if (resetButton.mouseClicked(mouseX, mouseY, button)) return true;
        for (ButtonWidget tab : tabButtons) {
            if (tab.mouseClicked(mouseX, mouseY, button)) return true;
        }
        if (mouseY >= listTop && mouseY < listBottom) {
            // A click can run markDirtyAndRebuild, which clears and refills options, so a snapshot
            // is iterated instead of the live list.
            for (Widget option : List.copyOf(options)) {
                if (option.mouseClicked(mouseX, mouseY, button)) return true;
            }
        }
        return false;
    }

    private void closeOverlayIfDone() {
        if (overlay != null && overlay.isDone()) {
            // Dropping the overlay and then rebuilding with scroll kept shows the picked value in
            // place.
            overlay = null;
            rebuildOptions(true);
        }
    }

    private void selectTab(int index) {
        // Reselecting the current tab does nothing, so its scroll position is kept.
        if (index == activeTab) return;
        activeTab = index;
        for (int i = 0; i < tabButtons.size(); i++) tabButtons.get(i).setSelected(i == activeTab);
        // Any pending change is written before the list is replaced, rather than waiting for the
        // debounce.
        if (dirty) {
            ArmorHudConfigManager.save();
            dirty = false;
        }
        // A different tab always starts scrolled to the top.
        rebuildOptions(false);
    }

    @Override
    protected boolean onMouseDragged(double mouseX, double mouseY, int button) {
        // Drags are swallowed while a picker is open or peek is held.
        if (overlay != null || peekButton.isHeld()) return true;
        for (Widget option : options) if (option.mouseDragged(mouseX, mouseY, button)) return true;
        return false;
    }

    @Override
    protected boolean onMouseReleased(double mouseX, double mouseY, int button) {
        // The peek release is checked before the overlay check, so letting go always ends the
        // peek.
        if (peekButton.mouseReleased(mouseX, mouseY, button)) return true;
        if (overlay != null) return true;
        boolean handled = false;
        // Every widget receives the release, not just the first, so any slider being dragged ends
        // its drag.
        for (Widget option : options) {
            if (option.mouseReleased(mouseX, mouseY, button)) handled = true;
        }
        // Releasing a slider writes its final value at once instead of waiting for the debounce.
        if (dirty) {
            ArmorHudConfigManager.save();
            dirty = false;
        }
        return handled;
    }

    @Override
    protected boolean onMouseScrolled(double mouseX, double mouseY, double scrollAmount) {
        if (overlay != null) {
            overlay.mouseScrolled(mouseX, mouseY, scrollAmount);
            return true;
        }
        if (maxScroll <= 0 || mouseY < listTop || mouseY >= listBottom) return false;
        // Only the sign of the wheel amount is used. Example: a notch up (positive) reduces scroll
        // by 24, clamped at 0.
        scroll = Mth.clamp(scroll - (int) Math.signum(scrollAmount) * ROW, 0, maxScroll);
        layoutOptions();
        return true;
    }

    @Override
    protected boolean onKeyPressed(int keyCode) {
        if (overlay != null) {
            // The overlay receives the key first and is closed if that key finished it, for
            // example by confirming.
            overlay.keyPressed(keyCode);
            closeOverlayIfDone();
            // The overlay has the key; it must not also fall through to the tab shortcuts.
            return true;
        }
        // Number keys jump between tabs.
        if (keyCode >= GLFW.GLFW_KEY_1 && keyCode < GLFW.GLFW_KEY_1 + tabs.size()) {
            selectTab(keyCode - GLFW.GLFW_KEY_1);
            return true;
        }
        // Tab cycles through the tabs.
        if (keyCode == GLFW.GLFW_KEY_TAB) {
            // The modulo wraps from the last tab back to the first.
            selectTab((activeTab + 1) % tabs.size());
            return true;
        }
        return false;
    }

    @Override
    public void onClose() {
        // Closing always writes, even if nothing is pending.
        ArmorHudConfigManager.save();
        dirty = false;
        if (minecraft != null) Host.setScreen(minecraft, parent);
    }

    @Override
    public void removed() {
        // Catches a screen replaced other than through onClose, so pending changes are not lost.
        if (dirty) {
            ArmorHudConfigManager.save();
            dirty = false;
        }
    }

    // ---- helpers -----------------------------------------------------------------------

    /** Sample armour, partly worn, for the previews. */
    private static ItemStack[] createPreviewStacks() {
        // Four sample pieces, helmet first, each worn to a different degree so durability colours
        // and warnings can be seen.
        ItemStack[] stacks = new ItemStack[4];
        stacks[0] = damaged(new ItemStack(Items.NETHERITE_HELMET), 0.62f);
        stacks[1] = damaged(new ItemStack(Items.DIAMOND_CHESTPLATE), 0.34f);
        stacks[2] = damaged(new ItemStack(Items.DIAMOND_LEGGINGS), 0.85f);
        stacks[3] = damaged(new ItemStack(Items.IRON_BOOTS), 0.08f);
        return stacks;
    }

    private static ItemStack damaged(ItemStack stack, float remaining) {
        // The stack is left as is if it cannot take damage or its max damage is zero.
        if (stack.isDamageableItem() && stack.getMaxDamage() > 0) {
            // remaining is the fraction of durability left. Example: a max of 100 with 0.62
            // remaining gives round(100 * 0.38) = 38 damage.
            stack.setDamageValue(Math.round(stack.getMaxDamage() * (1f - remaining)));
        }
        return stack;
    }
}

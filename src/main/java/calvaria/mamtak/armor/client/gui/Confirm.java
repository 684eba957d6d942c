/*
 * Shows a centered modal dialog with a title, a message line and two 100-pixel buttons. Confirm
 * runs the supplied action and then closes the overlay, while cancel only closes it. layout must
 * run before render or clicks, since it fixes the panel origin and button bounds from the screen
 * size.
 */
package calvaria.mamtak.armor.client.gui;

import calvaria.mamtak.armor.client.compat.Gfx;
import calvaria.mamtak.armor.client.gui.widget.ButtonWidget;

/**
 * Small modal confirmation overlay with a confirm action and a cancel button.
 */
public final class Confirm extends Overlay {
    private static final int WIDTH = 240;
    private static final int HEIGHT = 84;
    private static final int GAP = 8;

    private final String title;
    private final String message;
    private final ButtonWidget confirmButton;
    private final ButtonWidget cancelButton;

    private int x;
    private int y;

    public Confirm(String title, String message, String confirmLabel, Runnable onConfirm) {
        this.title = title;
        this.message = message;
        confirmButton = new ButtonWidget(confirmLabel, () -> {
            onConfirm.run();
            close();
        });
        cancelButton = new ButtonWidget("Cancel", this::close);
    }

    @Override
    public void layout(int screenWidth, int screenHeight) {
        // Centers the fixed 240x84 panel: on an 800x600 screen, x = 280 and y = 258.
        x = (screenWidth - WIDTH) / 2;
        y = (screenHeight - HEIGHT) / 2;
        // Buttons sit 10 pixels above the panel's bottom edge, side by side, starting 16 pixels in
        // and 8 pixels apart.
        int buttonY = y + HEIGHT - Vanilla.WIDGET_HEIGHT - 10;
        int left = x + 16;
        confirmButton.setBounds(left, buttonY, 100, Vanilla.WIDGET_HEIGHT);
        cancelButton.setBounds(left + 100 + GAP, buttonY, 100, Vanilla.WIDGET_HEIGHT);
    }

    @Override
    public void render(Gfx context, int mouseX, int mouseY) {
        Vanilla.panel(context, x, y, WIDTH, HEIGHT);
        Draw.textCentered(context, client.font, title, x + WIDTH / 2.0f, y + 12, Vanilla.TEXT, true);
        Draw.textCentered(context, client.font, message, x + WIDTH / 2.0f, y + 28, Vanilla.TEXT_DIM, false);
        confirmButton.render(context, mouseX, mouseY);
        cancelButton.render(context, mouseX, mouseY);
    }

    @Override
    public void mouseClicked(double mouseX, double mouseY, int button) {
        // Cancel is tested only when confirm did not handle the click, so one click never triggers
        // both.
        if (confirmButton.mouseClicked(mouseX, mouseY, button)) {
            return;
        }
        cancelButton.mouseClicked(mouseX, mouseY, button);
    }
}

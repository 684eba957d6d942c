// Stand-in for Minecraft 1.21.11 (the game): just enough for the mod to run; see README.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.awt.image.BufferedImage;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.Identifier;

/** The game: a 1280 x 720 window at GUI scale 2, ticked and drawn by the host's loop. */
public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public final Options options = new Options();
    public final Font font = new Font();

    /**
     * The window size and GUI scale are fixed in this stub; in the game they follow the real
     * window and the options.
     */
    private final Window window = new Window(1280, 720, 2);
    private final SoundManager soundManager = new SoundManager();
    private BufferedImage frame;

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public void setScreen(Screen next) {
        if (screen != null) screen.removed();
        screen = next;
        if (next != null) next.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        System.out.println("screen " + (next == null ? "none" : next.getClass().getSimpleName()));
    }

    /** One client tick. */
    public void tick() {
        // Only the end-of-tick event fires here; the game's tick also updates the world and the
        // open screen.
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** One frame: a plain sky, the hotbar and the HUD elements after it, then the open screen. */
    public void renderFrame(int mouseX, int mouseY) {
        BufferedImage image = new BufferedImage(window.getWidth(), window.getHeight(), BufferedImage.TYPE_INT_RGB);
        GuiGraphics context = new GuiGraphics(image, window.getGuiScale());
        int width = window.getGuiScaledWidth();
        int height = window.getGuiScaledHeight();
        context.fillGradient(0, 0, width, height, 0xFF7BA4E8, 0xFFBFD6F2);
        if (!options.hideGui) {
            context.blitSprite(RenderPipelines.GUI_TEXTURED, Identifier.withDefaultNamespace("hud/hotbar"),
                    (width - 182) / 2, height - 22, 182, 22, 0xFFFFFFFF);
            HudElementRegistry.renderAfter(VanillaHudElements.HOTBAR, context, DeltaTracker.ONE);
        }
        if (screen != null) screen.renderWithTooltipAndSubtitles(context, mouseX, mouseY, 1.0F);
        frame = image;
    }

    /** The last frame drawn, in window pixels. */
    public BufferedImage getFrame() {
        return frame;
    }
}

package calvaria.mamtak.armor.client.compat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

/** The game's screen and HUD state, as this version of the game holds it. */
public final class Host {
    private Host() {}

    public static Screen currentScreen(Minecraft client) {
        // Null while no screen is open.
        return client.screen;
    }

    public static void setScreen(Minecraft client, Screen screen) {
        // Passing null closes the open screen and returns to the game.
        client.setScreen(screen);
    }

    /** True while the GUI is hidden with F1. */
    public static boolean isHudHidden(Minecraft client) {
        // Read live from the options, so it changes as soon as the player presses F1.
        return client.options.hideGui;
    }
}

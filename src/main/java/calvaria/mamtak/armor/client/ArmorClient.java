/*
 * Client startup loads the saved HUD settings, registers the HUD renderer, then binds a key (O by
 * default). Each client tick checks that key and opens the settings screen over whatever screen is
 * showing.
 */
package calvaria.mamtak.armor.client;

import calvaria.mamtak.armor.client.compat.Host;
import calvaria.mamtak.armor.client.compat.Keys;
import calvaria.mamtak.armor.client.config.ArmorHudConfigManager;
import calvaria.mamtak.armor.client.gui.ArmorSettingsScreen;
import calvaria.mamtak.armor.client.hud.ArmorHudRenderer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.KeyMapping;
import org.lwjgl.glfw.GLFW;

/**
 * Client entry point: loads the HUD config, registers the renderer, and wires
 * the keybind that opens the settings screen.
 */
public class ArmorClient implements ClientModInitializer {
    private static KeyMapping openSettingsKey;

    @Override
    public void onInitializeClient() {
        ArmorHudConfigManager.load();
        ArmorHudRenderer.register();

        openSettingsKey = Keys.register("key.armor.open_settings", GLFW.GLFW_KEY_O);
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // consumeClick drains one queued press per call, so looping handles several presses
            // buffered within a single tick.
            while (openSettingsKey.consumeClick()) {
                // Skips opening when the settings screen is already showing, so repeated presses
                // never stack a copy on top of itself.
                if (Host.currentScreen(client) instanceof ArmorSettingsScreen) {
                    continue;
                }
                // The screen shown at the moment of the press is handed to the new settings
                // screen's constructor.
                Host.setScreen(client, new ArmorSettingsScreen(Host.currentScreen(client)));
            }
        });
    }
}

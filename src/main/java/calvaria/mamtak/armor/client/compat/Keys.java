package calvaria.mamtak.armor.client.compat;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;

public final class Keys {
    /** The mod's own section of the controls screen. */
    private static final KeyMapping.Category CATEGORY =
            KeyMapping.Category.register(Identifier.fromNamespaceAndPath("armor", "armor"));

    private Keys() {}

    /** Registers a key mapping on {@code glfwKey} in the mod's key category. */
    public static KeyMapping register(String translationKey, int glfwKey) {
        // Fabric adds the mapping to the game's options, where the controls screen lists it and
        // the player can rebind it. Keep the returned mapping to poll presses.
        return KeyBindingHelper.registerKeyBinding(new KeyMapping(translationKey, glfwKey, CATEGORY));
    }
}

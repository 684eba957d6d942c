// Stand-in for Fabric (the loader and its API): just enough for the mod to run; see README.
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.client.KeyMapping;

public final class KeyBindingHelper {
    private KeyBindingHelper() {}

    /** Adds the mapping to the game's, so presses of its key reach it. */
    public static KeyMapping registerKeyBinding(KeyMapping mapping) {
        KeyMapping.register(mapping);
        return mapping;
    }
}

// Stand-in for Minecraft 1.21.11 (the game): just enough for the mod to run; see README.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();

    private final int key;
    private int clickCount;

    /**
     * Name and category are ignored in this stub; the game shows both on its controls screen.
     */
    public KeyMapping(String name, int key, Category category) {
        this.key = key;
    }

    /** True once for each press not yet consumed. */
    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** Host side: adds a mapping to those that presses reach. */
    public static void register(KeyMapping mapping) {
        ALL.add(mapping);
    }

    /** Host side: a press of {@code key} for every mapping on it. */
    public static void click(int key) {
        for (KeyMapping mapping : ALL) {
            if (mapping.key == key) mapping.clickCount++;
        }
    }

    /** A section of the controls screen. */
    public record Category(Identifier id) {
        public static Category register(Identifier id) {
            return new Category(id);
        }
    }
}

// Stand-in for Minecraft 1.21.11 (the game): just enough for the mod to run; see README.
package net.minecraft.world.item;

/** An item kind: its id and how many uses it takes (0 when it cannot be damaged). */
public class Item {
    private final String id;
    private final int maxDamage;

    public Item(String id, int maxDamage) {
        this.id = id;
        this.maxDamage = maxDamage;
    }

    public String getId() {
        return id;
    }

    public int getMaxDamage() {
        return maxDamage;
    }
}

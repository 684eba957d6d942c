// Stand-in for Minecraft 1.21.11 (the game): just enough for the mod to run; see README.
package net.minecraft.world.item;

public final class Items {
    public static final Item NETHERITE_HELMET = new Item("netherite_helmet", 407);
    public static final Item DIAMOND_CHESTPLATE = new Item("diamond_chestplate", 528);
    public static final Item DIAMOND_LEGGINGS = new Item("diamond_leggings", 495);
    public static final Item IRON_BOOTS = new Item("iron_boots", 195);

    private Items() {}
}

// Stand-in for Minecraft 1.21.11 (the game): just enough for the mod to run; see README.
package net.minecraft.client;

public class Options {
    /** F1: the HUD is not drawn. */
    public boolean hideGui;
}

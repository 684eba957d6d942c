// Stand-in for Minecraft 1.21.11 (the game): just enough for the mod to run; see README.
package net.minecraft.client.multiplayer;

/** The world the player is in; the stand-in world holds nothing. */
public class ClientLevel {
}

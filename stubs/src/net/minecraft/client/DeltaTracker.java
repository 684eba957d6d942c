// Stand-in for Minecraft 1.21.11 (the game): just enough for the mod to run; see README.
package net.minecraft.client;

/** The frame's timing; the mod does not read it. */
public interface DeltaTracker {
    DeltaTracker ONE = new DeltaTracker() {};
}

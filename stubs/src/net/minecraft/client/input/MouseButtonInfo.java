// Stand-in for Minecraft 1.21.11 (the game): just enough for the mod to run; see README.
package net.minecraft.client.input;

public record MouseButtonInfo(int button, int modifiers) {}

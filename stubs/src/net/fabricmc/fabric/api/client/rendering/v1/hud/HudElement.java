// Stand-in for Fabric (the loader and its API): just enough for the mod to run; see README.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphics;

@FunctionalInterface
public interface HudElement {
    void render(GuiGraphics context, DeltaTracker tickCounter);
}

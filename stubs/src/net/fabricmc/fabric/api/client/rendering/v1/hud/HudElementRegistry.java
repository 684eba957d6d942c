// Stand-in for Fabric (the loader and its API): just enough for the mod to run; see README.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    private record Attached(Identifier after, Identifier id, HudElement element) {}

    private static final List<Attached> ATTACHED = new ArrayList<>();

    private HudElementRegistry() {}

    public static void attachElementAfter(Identifier after, Identifier id, HudElement element) {
        ATTACHED.add(new Attached(after, id, element));
    }

    /** Host side: draws the elements attached after {@code layer}, in order of attachment. */
    public static void renderAfter(Identifier layer, GuiGraphics context, DeltaTracker tickCounter) {
        for (Attached attached : ATTACHED) {
            if (attached.after().equals(layer)) attached.element().render(context, tickCounter);
        }
    }
}

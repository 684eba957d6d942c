/*
 * Registers a named HUD layer under the armor namespace that the Fabric HUD registry draws right
 * after the vanilla hotbar. Each frame's draw context is wrapped in a new Gfx before the supplied
 * renderer is called; the tick counter is not passed on.
 */
package calvaria.mamtak.armor.client.compat;

import java.util.function.Consumer;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.resources.Identifier;

public final class HudHook {
    private HudHook() {}

    /** Attaches a HUD layer so it is drawn immediately after the hotbar. */
    public static void attachAfterHotbar(String id, Consumer<Gfx> renderer) {
        HudElementRegistry.attachElementAfter(VanillaHudElements.HOTBAR,
                Identifier.fromNamespaceAndPath("armor", id),
                (context, tickCounter) -> renderer.accept(new Gfx(context)));
    }
}

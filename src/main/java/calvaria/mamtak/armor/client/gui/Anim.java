package calvaria.mamtak.armor.client.gui;

import net.minecraft.util.Mth;

/** Easing curves and waves for the HUD's animations. */
public final class Anim {

    private Anim() {
    }

    /** Fast at first, settling gently at 1; {@code t} is clamped to [0, 1]. */
    public static float easeOutCubic(float t) {
        // Worked example: t = 0.5 gives rest 0.5, so the result is 1 - 0.125 = 0.875.
        float rest = 1.0F - Mth.clamp(t, 0.0F, 1.0F);
        return 1.0F - rest * rest * rest;
    }

    /** A smooth 0..1 wave over {@code time} seconds, {@code speed} times a second. */
    public static float pulse(float time, float speed) {
        // At time 0 this is 0.5 and rising. With speed 2 it makes two full waves a second.
        return 0.5F + 0.5F * Mth.sin(time * speed * Mth.TWO_PI);
    }
}

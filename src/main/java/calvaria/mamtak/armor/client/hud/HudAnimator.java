package calvaria.mamtak.armor.client.hud;

import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

/**
 * Per-slot HUD animation state: an eased 0..1 "presence" so items fade in and out, and a pop
 * when a known piece is swapped for another item.
 */
public final class HudAnimator {

    public static final int SLOT_COUNT = 4;

    public static final class SlotState {
        public ItemStack displayed = ItemStack.EMPTY;
        public float presence;   // 0 hidden, 1 shown
        public float pop;        // 0..1 pop after a swap
        public boolean warned;   // reset once the slot has fully faded out
        private boolean known;   // seen this slot's armour before? (no pop on first sight)
    }

    private final SlotState[] states = new SlotState[SLOT_COUNT];
    private long lastNanos;
    private float seconds;

    public HudAnimator() {
        for (int i = 0; i < SLOT_COUNT; i++) {
            states[i] = new SlotState();
        }
    }

    public SlotState state(int index) {
        return states[index];
    }

    public float seconds() {
        return seconds;
    }

    /** Advances the clock and returns dt (seconds, clamped). Call once per frame. */
    public float tick() {
        long now = System.nanoTime();
        // The first call only seeds the clock, so the first frame gets dt 0 instead of the whole
        // time since the nanoTime origin.
        if (lastNanos == 0L) {
            lastNanos = now;
            return 0f;
        }
        float dt = (now - lastNanos) / 1_000_000_000f;
        lastNanos = now;
        // Caps a stalled frame at 0.1 s so animations don't jump.
        dt = Mth.clamp(dt, 0f, 0.1f);
        seconds += dt;
        return dt;
    }

    /**
     * Empty stacks only reset the slot while it is visible, so a hidden slot keeps its last item
     * to draw during the fade-out. Putting armour into an empty slot never pops, because the pop
     * also needs a non-empty displayed item.
     */
    public void update(int index, ItemStack stack, boolean visible, float dt, boolean animate) {
        SlotState st = states[index];

        if (!stack.isEmpty()) {
            // Only pop on a real change of a known armour piece (not first view).
            if (st.known && !st.displayed.isEmpty() && !ItemStack.isSameItem(st.displayed, stack)) {
                st.pop = 1f;
            }
            st.displayed = stack;
            st.known = true;
        } else if (visible) {
            st.displayed = ItemStack.EMPTY;
            st.known = true;
        }

        float target = visible ? 1f : 0f;
        if (animate) {
            // Frame-rate-independent easing: at dt 0.05 the factor is 1 - e^-0.65 ≈ 0.48, so
            // presence covers about half the remaining gap.
            st.presence += (target - st.presence) * (1f - (float) Math.exp(-13f * dt));
            st.pop = decay(st.pop, dt, 6f);
        } else {
            st.presence = target;
            st.pop = 0f;
        }
        // Fully faded out: clear state so the slot starts fresh next time.
        if (!visible && st.presence < 0.01f) {
            st.displayed = ItemStack.EMPTY;
            st.known = false;
            st.warned = false;
        }
    }

    public static float durabilityOf(ItemStack stack) {
        if (stack.isEmpty() || !stack.isDamageableItem() || stack.getMaxDamage() <= 0) {
            return 1f;
        }
        // Example: 30 damage of 120 max gives 0.75.
        return Mth.clamp(1f - (float) stack.getDamageValue() / stack.getMaxDamage(), 0f, 1f);
    }

    private static float decay(float v, float dt, float k) {
        if (v <= 0f) {
            return 0f;
        }
        float r = v * (float) Math.exp(-k * dt);
        // Values below 0.002 snap to 0 so the decay actually ends.
        return r < 0.002f ? 0f : r;
    }
}

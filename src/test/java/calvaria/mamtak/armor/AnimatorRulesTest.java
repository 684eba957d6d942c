package calvaria.mamtak.armor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calvaria.mamtak.armor.client.hud.HudAnimator;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** HudAnimator: a pop only when a known piece is swapped for another, and a clean slate once faded out. */
class AnimatorRulesTest {
    /**
     * A second helmet item, so changing to it counts as a different piece.
     */
    private static final Item TURTLE_HELMET = new Item("turtle_helmet", 275);

    private final HudAnimator animator = new HudAnimator();
    /**
     * Slot 0 is the head. The same state object is read after every update, so update must change
     * it in place.
     */
    private final HudAnimator.SlotState head = animator.state(0);

    /** A frame of {@code dt} seconds with {@code stack} in the head slot, animated. */
    private void frame(ItemStack stack, boolean visible, float dt) {
        // The last argument turns animations on for every frame.
        animator.update(0, stack, visible, dt, true);
    }

    @Test
    void popsOnlyWhenAKnownPieceIsSwapped() {
        frame(new ItemStack(Items.NETHERITE_HELMET), true, 0.1F);
        // The first piece seen in a slot does not pop.
        assertEquals(0.0F, head.pop);                                   // first sight
        ItemStack worn = new ItemStack(Items.NETHERITE_HELMET);
        worn.setDamageValue(100);
        frame(worn, true, 0.0F);
        // Damage is ignored; only a different item counts as a swap.
        assertEquals(0.0F, head.pop);                                   // the same item, worn down
        frame(new ItemStack(TURTLE_HELMET), true, 0.0F);
        assertEquals(1.0F, head.pop);                                   // another item
        frame(new ItemStack(TURTLE_HELMET), true, 1.0F);
        // One second after the swap, the pop has decayed to almost nothing.
        assertTrue(head.pop < 0.01F);

        frame(ItemStack.EMPTY, true, 0.1F);                             // an empty slot kept on show
        frame(new ItemStack(Items.NETHERITE_HELMET), true, 0.0F);
        // An empty slot is no known piece, so what follows it does not pop.
        assertEquals(0.0F, head.pop);
    }

    @Test
    void fadedOutSlotForgetsItsPiece() {
        ItemStack helmet = new ItemStack(Items.NETHERITE_HELMET);
        frame(helmet, true, 0.1F);
        frame(helmet, true, 0.1F);
        // Set by hand so the test can see the fade-out clear it.
        head.warned = true;

        frame(ItemStack.EMPTY, false, 0.1F);                            // still fading
        // While still fading, the slot keeps drawing its last piece and its warning.
        assertSame(helmet, head.displayed);
        assertTrue(head.warned);
        // Ten more 0.1 s hidden frames make 1.1 s hidden in all.
        for (int i = 0; i < 10; i++) frame(ItemStack.EMPTY, false, 0.1F);
        assertTrue(head.presence < 0.01F);
        assertTrue(head.displayed.isEmpty());
        assertFalse(head.warned);
    }
}

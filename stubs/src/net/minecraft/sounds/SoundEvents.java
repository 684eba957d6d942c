// Stand-in for Minecraft 1.21.11 (the game): just enough for the mod to run; see README.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent AMETHYST_BLOCK_CHIME = event("block.amethyst_block.chime");
    public static final Holder<SoundEvent> NOTE_BLOCK_PLING = holder("block.note_block.pling");
    public static final SoundEvent ANVIL_LAND = event("block.anvil.land");
    public static final SoundEvent ARROW_HIT_PLAYER = event("entity.arrow.hit_player");
    public static final Holder<SoundEvent> NOTE_BLOCK_BELL = holder("block.note_block.bell");
    public static final Holder<SoundEvent> NOTE_BLOCK_CHIME = holder("block.note_block.chime");
    public static final SoundEvent EXPERIENCE_ORB_PICKUP = event("entity.experience_orb.pickup");
    public static final SoundEvent PLAYER_LEVELUP = event("entity.player.levelup");
    public static final Holder<SoundEvent> ITEM_BREAK = holder("entity.item.break");
    public static final Holder<SoundEvent> NOTE_BLOCK_BASS = holder("block.note_block.bass");
    public static final Holder<SoundEvent> NOTE_BLOCK_HARP = holder("block.note_block.harp");
    public static final Holder<SoundEvent> NOTE_BLOCK_FLUTE = holder("block.note_block.flute");
    public static final Holder<SoundEvent> NOTE_BLOCK_XYLOPHONE = holder("block.note_block.xylophone");
    public static final Holder<SoundEvent> UI_BUTTON_CLICK = holder("ui.button.click");

    private SoundEvents() {}

    private static SoundEvent event(String path) {
        return new SoundEvent(Identifier.withDefaultNamespace(path));
    }

    /**
     * This wraps the event in a direct holder bound to no registry, whereas the game's holder
     * fields are references registered in its sound registry.
     */
    private static Holder<SoundEvent> holder(String path) {
        return Holder.direct(event(path));
    }
}

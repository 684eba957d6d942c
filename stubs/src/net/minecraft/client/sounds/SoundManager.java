// Stand-in for Minecraft 1.21.11 (the game): just enough for the mod to run; see README.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;

/** The speaker: prints each sound it plays, one line each. */
public class SoundManager {
    public void play(SoundInstance sound) {
        System.out.println("sound " + sound.getLocation() + " pitch=" + sound.getPitch() + " volume=" + sound.getVolume());
    }
}

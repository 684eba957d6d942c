package calvaria.mamtak.armor.client.gui;

import calvaria.mamtak.armor.client.compat.Gfx;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvents;

/**
 * Base class for GUI overlays, drawn directly on {@link Gfx}.
 */
public abstract class Overlay {
    protected final Minecraft client = Minecraft.getInstance();
    /**
     * Set once by close and never cleared by this class.
     */
    private boolean done;

    /** Computes geometry for the given size. */
    public abstract void layout(int width, int height);

    public abstract void render(Gfx context, int mouseX, int mouseY);

    public abstract void mouseClicked(double mouseX, double mouseY, int button);

    public void mouseScrolled(double mouseX, double mouseY, double vertical) {}

    /** Escape closes the overlay. */
    public void keyPressed(int key) {
        // Subclasses that override this must call super to keep closing on Escape.
        if (key == InputConstants.KEY_ESCAPE) {
            close();
        }
    }

    protected void close() {
        done = true;
    }

    /** Set by {@link #close()}. */
    public boolean isDone() {
        return done;
    }

    protected void playClick() {
        // Plays the standard UI button click at normal pitch.
        client.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
    }
}

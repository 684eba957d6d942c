package calvaria.mamtak.armor.client.gui.widget;

import calvaria.mamtak.armor.client.compat.Gfx;
import calvaria.mamtak.armor.client.gui.Anim;
import calvaria.mamtak.armor.client.gui.Draw;
import calvaria.mamtak.armor.client.gui.GuiStyle;

import java.util.Objects;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Row holding an inline on/off switch. The control is a pill track with a sliding knob; its
 * brightness and the knob's travel are both driven by a single {@link Anim} on the logical state,
 * which {@link #mouseClicked} flips on click.
 */
public final class ToggleOption extends Option {

    private static final int TRACK_WIDTH = 25;
    private static final int TRACK_HEIGHT = 16;

    private final BooleanSupplier getter;
    private final Consumer<Boolean> setter;

    /** Progresses 0 (off) → 1 (on), driving brightness and travel. */
    private final Anim knob;

    /**
     * @param description secondary line under the label
     * @param getter      reads the live on/off state each frame
     * @param setter      applies the new state on toggle
     */
    public ToggleOption(String label, String description, BooleanSupplier getter, Consumer<Boolean> setter) {
        super(label, description);
        this.getter = getter;
        this.setter = setter;
        // Start settled at the current state so an existing setting is shown without animating.
        knob = new Anim(getter.getAsBoolean() ? 1f : 0f, 18f);
    }

    @Override
    protected int controlWidth() {
        return TRACK_WIDTH;
    }

    @Override
    protected void renderControl(Gfx context, GuiStyle style, int controlX, int controlY,
                                 int mouseX, int mouseY, float delta) {
        // The target is re-read from the getter every frame, so a change made elsewhere also
        // slides the knob.
        float on = Anim.easeOutCubic(knob.to(getter.getAsBoolean() ? 1f : 0f).update(delta));
        float trackY = controlY, trackR = 6f;

        // Track: near-transparent when off, accent-tinted when on; outline brightens on row hover.
        int trackColor = Draw.mix(0x14FFFFFF, Draw.withAlphaF(style.accent, 0.80f), on);
        Draw.roundRect(context, controlX, trackY, TRACK_WIDTH, TRACK_HEIGHT, trackR, col(trackColor));
        Draw.roundRectOutline(context, controlX - 1, trackY - 1, TRACK_WIDTH + 2, TRACK_HEIGHT + 2, trackR + 1, 1f,
                col(0xBF000000));
        Draw.roundRectOutline(context, controlX, trackY, TRACK_WIDTH, TRACK_HEIGHT, trackR, 1f,
                col(hover.get() > 0.5f ? 0xB4FFFFFF : 0x33FFFFFF));

        // Knob slides from the left end (on=0) to the right end (on=1), turning white as it rides in.
        float knobSize = TRACK_HEIGHT - 6f, travel = TRACK_WIDTH - knobSize - 3f;
        // With TRACK_HEIGHT 16, the knob is 10 high and travel is 25 - 10 - 3 = 12, so its left
        // edge runs from controlX+2.5 to +14.5. The extra 0.5 width puts its right edge at +25
        // when fully on.
        float knobX = controlX + 2.5f + travel * on, knobY = trackY + 3f;
        Draw.roundRect(context, knobX, knobY, knobSize + 0.5f, knobSize, knobSize / 2f,
                col(Draw.mix(0xB4FFFFFF, 0xFFFFFFFF, on)));
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the primary button counts; other clicks return false so they can reach other
        // handlers.
        if (button != 0 || !isEnabled() || !overRow(mouseX, mouseY)) return false;
        // Flips the live state rather than a cached one, so a click always inverts whatever the
        // setting currently is.
        boolean next = !getter.getAsBoolean();
        setter.accept(next);
        press.snap(1f); // press pop, then spring back — the knob-driven position animates on its own
        press.to(0f);
        playClick(next ? 1.15f : 0.85f);
        // Runs after the setter, so listeners see the new value.
        notifyChanged();
        return true;
    }
}

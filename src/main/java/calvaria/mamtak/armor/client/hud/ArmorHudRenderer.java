package calvaria.mamtak.armor.client.hud;

import calvaria.mamtak.armor.client.compat.Gfx;
import calvaria.mamtak.armor.client.compat.Host;
import calvaria.mamtak.armor.client.compat.HudHook;
import calvaria.mamtak.armor.client.config.ArmorHudConfig;
import calvaria.mamtak.armor.client.config.ArmorHudConfigManager;
import calvaria.mamtak.armor.client.gui.Anim;
import calvaria.mamtak.armor.client.gui.Draw;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;

/**
 * Renders the armor strip near the hotbar, and inline in the config screen.
 */
public final class ArmorHudRenderer {

    private static final String ELEMENT_ID = "armor_hud";
    /** Head, chest, legs, feet. */
    private static final EquipmentSlot[] ARMOR_SLOTS = {
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

    private static final String HOTBAR_SPRITE = "hud/hotbar";
    private static final String SLOT_SPRITE = "container/slot";
    private static final int ICON_SIZE = 16;

    private static final int HOTBAR_WIDTH = 182;
    private static final int HOTBAR_HEIGHT = 22;
    private static final int HOTBAR_GAP = 10;
    /** Extra room on the off-hand's side so it never overlaps the panel. */
    private static final int OFFHAND_RESERVED = ICON_SIZE + 13;
    private static final int EDGE_PADDING = 4;

    /** Compact readout, small enough to tuck under each slot. */
    private static final float TEXT_SCALE = 0.7F;
    private static final int BADGE_RADIUS = 4;
    /** Minimum time between two warning sounds. */
    private static final long WARNING_SOUND_COOLDOWN_MS = 8000L;

    /**
     * Each context keeps its own animator, so the preview and the inline copy never disturb the
     * live HUD's fades or warned flags.
     */
    private static final HudAnimator LIVE = new HudAnimator();
    private static final HudAnimator PREVIEW = new HudAnimator();
    private static final HudAnimator INLINE = new HudAnimator();

    /**
     * This starts at 0, so the first warning is never held back by the cooldown.
     */
    private static long lastWarningSound;

    private ArmorHudRenderer() {}

    /** Registers the HUD element with the host loader. */
    public static void register() {
        HudHook.attachAfterHotbar(ELEMENT_ID, ArmorHudRenderer::renderLive);
    }

    private static void renderLive(Gfx context) {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null || Host.isHudHidden(client)) {
            return;
        }
        ArmorHudConfig config = ArmorHudConfigManager.getConfig();
        if (!config.enabled) {
            return;
        }

        ItemStack[] stacks = new ItemStack[ARMOR_SLOTS.length];
        for (int i = 0; i < ARMOR_SLOTS.length; i++) {
            stacks[i] = client.player.getItemBySlot(ARMOR_SLOTS[i]);
        }
        boolean hasOffhand = !client.player.getOffhandItem().isEmpty();
        // A right main arm puts the off-hand slot on the hotbar's left.
        boolean offhandOnLeft = client.player.getMainArm() == HumanoidArm.RIGHT;
        draw(context, client, config, stacks,
                client.getWindow().getGuiScaledWidth(), client.getWindow().getGuiScaledHeight(),
                LIVE, hasOffhand, offhandOnLeft, true, Float.NaN, Float.NaN, Float.NaN, Float.NaN);
    }

    /**
     * Settings-screen preview at the configured position; no warning sound fires.
     */
    public static void renderPreview(Gfx context, ArmorHudConfig config, ItemStack[] stacks,
                                     int screenWidth, int screenHeight) {
        // The preview assumes no off-hand item and passes live as false, so the warning sound
        // cannot fire.
        draw(context, Minecraft.getInstance(), config, stacks, screenWidth, screenHeight, PREVIEW,
                false, true, false, Float.NaN, Float.NaN, Float.NaN, Float.NaN);
    }

    /** {@code centerX, centerY} place the strip, {@code fitWidth, fitHeight} cap its drawn size. */
    public static void renderInline(Gfx context, ArmorHudConfig config, ItemStack[] stacks,
                                    float centerX, float centerY, float fitWidth, float fitHeight) {
        Minecraft client = Minecraft.getInstance();
        draw(context, client, config, stacks,
                client.getWindow().getGuiScaledWidth(), client.getWindow().getGuiScaledHeight(),
                INLINE, false, true, false, centerX, centerY, fitWidth, fitHeight);
    }

    /**
     * Draws the strip. {@code hasOffhand}/{@code offhandOnLeft} move the hotbar anchors clear of
     * the off-hand; {@code cx}/{@code cy} centre it and {@code maxW}/{@code maxH} cap its size when
     * given ({@code Float.NaN} otherwise); {@code live} gates warning sounds.
     */
    private static void draw(Gfx context, Minecraft client, ArmorHudConfig config,
                             ItemStack[] stacks, int screenWidth, int screenHeight,
                             HudAnimator animator, boolean hasOffhand, boolean offhandOnLeft,
                             boolean live, float cx, float cy, float maxW, float maxH) {
        float delta = animator.tick();
        float time = animator.seconds();
        boolean animate = config.animations;

        int[] order = config.order.sequence();
        // Entries of the order sequence index both stacks and the animator, so each one must be a
        // valid index into both.
        int[] visible = new int[HudAnimator.SLOT_COUNT];
        int shown = 0;
        for (int slot : order) {
            // An empty slot still takes part when empty slots are shown. Otherwise it fades out
            // like a removed piece.
            boolean present = !stacks[slot].isEmpty() || config.showEmptySlots;
            animator.update(slot, stacks[slot], present, delta, animate);
            // A slot stays in the layout while it fades out and drops only once its presence is
            // nearly zero. A removed piece therefore shrinks away instead of vanishing in one
            // frame.
            if (animator.state(slot).presence > 0.006F) {
                visible[shown++] = slot;
            }
        }
        if (shown == 0) {
            return;
        }

        HudStyle style = HudStyle.of(config.style);
        HudPalette palette = HudPalette.of(config, style);
        // The same fallback sizes appear in offsetBounds. A ring needs the larger 22px slot to
        // circle the 16px icon.
        float slot = style.slotSize > 0 ? style.slotSize
                : (config.durability.hasRing() ? 22.0F : 18.0F);
        float pad = style.padding;
        boolean horizontal = config.orientation == ArmorHudConfig.Orientation.HORIZONTAL;
        // A vanilla frame is drawn with its slots butted together, so the configured spacing is
        // ignored. offsetBounds repeats this rule.
        int spacing = style.vanillaFrame ? 0 : config.spacing;

        // The strip's length follows each slot's eased presence.
        float disp = 0.0F;
        for (int i = 0; i < shown; i++) {
            disp += Anim.easeOutCubic(animator.state(visible[i]).presence) * (slot + spacing);
        }
        // Each slot adds its own spacing, so the trailing gap is taken back off. With four full
        // slots of 18 and spacing 2: 4 * 20 - 2 = 78. The floor of one slot keeps a strip that is
        // fading to nothing from collapsing below a single slot.
        disp = Math.max(slot, disp - spacing);
        float lenW = horizontal ? disp : slot;
        float lenH = horizontal ? slot : disp;
        float paddedW = lenW + pad * 2.0F;
        float paddedH = lenH + pad * 2.0F;

        // Bitmask of the slots at or below the warning threshold.
        int warning = config.showWarning ? findWarnings(stacks, visible, shown, config.warningThreshold) : 0;
        // This runs on every frame, before any drawing. It only chimes for the live HUD and leaves
        // slots not in visible untouched.
        handleWarningSound(client, config, stacks, visible, shown, animator, live);

        // Shrink to fit the inline box when one is given; never grow.
        float scale = config.scale / 100.0F;
        float panelW = paddedW * scale;
        float panelH = paddedH * scale;
        // The box only applies when both caps are given. For example, a 100x30 panel in a 50x40
        // box gives min(1, 0.5, 1.33) = 0.5, so the panel is halved.
        if (!Float.isNaN(maxW) && !Float.isNaN(maxH) && panelW > 0 && panelH > 0) {
            scale *= Math.min(1.0F, Math.min(maxW / panelW, maxH / panelH));
            panelW = paddedW * scale;
            panelH = paddedH * scale;
        }

        float startX;
        float startY;
        if (!Float.isNaN(cx) && !Float.isNaN(cy)) {
            startX = cx - panelW / 2.0F;
            startY = cy - panelH / 2.0F;
        } else {
            float[] anchor = anchor(config, screenWidth, screenHeight, panelW, panelH, offhandOnLeft, hasOffhand);
            // The upper bound is floored at 0. A panel wider than the screen is then pinned to the
            // left edge instead of clamping against a negative range.
            startX = Mth.clamp(anchor[0] + config.offsetX, 0, Math.max(0, screenWidth - panelW));
            startY = Mth.clamp(anchor[1] + config.offsetY, 0, Math.max(0, screenHeight - panelH));
        }

        // Everything drawn until pop is in unscaled panel space with its origin at the top-left
        // corner. This is why the unscaled paddedW and paddedH are passed down instead of panelW
        // and panelH.
        context.push();
        context.translate(startX, startY);
        if (scale != 1.0F) {
            context.scale(scale, scale);
        }

        drawPanel(context, config, style, palette, paddedW, paddedH, warning != 0, time, horizontal);

        float offset = pad;
        for (int i = 0; i < shown; i++) {
            int slotIndex = visible[i];
            HudAnimator.SlotState state = animator.state(slotIndex);
            float presence = Anim.easeOutCubic(state.presence);
            float x = horizontal ? offset : pad;
            float y = horizontal ? pad : offset;
            drawSlot(context, client, config, style, palette, slot, state, slotIndex, x, y,
                    presence, (warning & (1 << slotIndex)) != 0, time);

            if (config.separators && i < shown - 1 && style.panel != HudStyle.Fill.NONE) {
                // Fades with both neighbouring slots.
                float autoAlpha = presence * Anim.easeOutCubic(animator.state(visible[i + 1]).presence);
                if (horizontal) {
                    // This centres a 1px line in the gap after the slot. With slot 18 and spacing
                    // 2, it sits at x + 18.5.
                    float sx = x + slot + spacing / 2.0F - 0.5F;
                    Draw.rect(context, sx, y + 2, 1, slot - 4, Draw.fade(palette.separator, autoAlpha));
                } else {
                    float sy = y + slot + spacing / 2.0F - 0.5F;
                    Draw.rect(context, x + 2, sy, slot - 4, 1, Draw.fade(palette.separator, autoAlpha));
                }
            }
            // Advancing by eased presence makes the neighbours of a fading slot slide in to close
            // its gap. The readout and badge passes advance the same way so they line up.
            offset += presence * (slot + spacing);
        }

        // A second pass so readouts rest over the whole panel and never hide under a slot.
        if (config.durability.readout() != ArmorHudConfig.Readout.OFF) {
            offset = pad;
            for (int i = 0; i < shown; i++) {
                HudAnimator.SlotState state = animator.state(visible[i]);
                float presence = Anim.easeOutCubic(state.presence);
                float center = horizontal ? offset + slot / 2.0F : pad + slot / 2.0F;
                // A horizontal strip puts its readout row 1.5px under the panel. A vertical strip
                // puts the readout roughly level with the slot's middle, to the right of the
                // panel.
                float rowY = horizontal ? paddedH + 1.5F : offset + slot / 2.0F - 3.0F;
                drawReadout(context, client, config, palette, state.displayed,
                        horizontal ? center : paddedW + 3.0F, rowY,
                        horizontal, presence);
                offset += presence * (slot + spacing);
            }
        }

        // Badges go last so they sit over everything else.
        if (warning != 0 && config.warningStyle.hasBadge()) {
            offset = pad;
            for (int i = 0; i < shown; i++) {
                int slotIndex = visible[i];
                float presence = Anim.easeOutCubic(animator.state(slotIndex).presence);
                if ((warning & (1 << slotIndex)) != 0) {
                    // Only the vertical layout needs clearance, because there the readout and the
                    // badge share the area to the panel's right.
                    float clearance = 0.0F;
                    if (!horizontal) {
                        String readout = readoutLabel(config, animator.state(slotIndex).displayed);
                        if (readout != null) {
                            clearance = client.font.width(readout) * TEXT_SCALE + 2.0F;
                        }
                    }
                    drawBadge(context, client, config, slot, offset, horizontal, paddedW, paddedH, time,
                            presence, clearance);
                }
                offset += presence * (slot + spacing);
            }
        }

        context.pop();
    }

    /**
     * The range {@code config}'s pixel offsets may take on a {@code screenWidth} x {@code screenHeight}
     * window, as {@code {minX, maxX, minY, maxY}}: each is a point where the strip's edge lands against
     * an edge of the screen, so no offset can walk the strip off-screen. Uses the same anchor and
     * footprint as {@link #draw}.
     */
    public static int[] offsetBounds(ArmorHudConfig config, int screenWidth, int screenHeight) {
        HudStyle style = HudStyle.of(config.style);
        float slot = style.slotSize > 0 ? style.slotSize
                : (config.durability.hasRing() ? 22.0F : 18.0F);
        // As drawn: a vanilla-framed style is baked tight against its edges.
        int spacing = style.vanillaFrame ? 0 : config.spacing;
        boolean horizontal = config.orientation == ArmorHudConfig.Orientation.HORIZONTAL;
        // Freeze the animation-dependent length at the full four-slot strip.
        float disp = 4 * slot + 3 * spacing;
        float lenW = horizontal ? disp : slot;
        float lenH = horizontal ? slot : disp;
        float paddedW = lenW + style.padding * 2.0F;
        float paddedH = lenH + style.padding * 2.0F;
        float scale = config.scale / 100.0F;
        float panelW = paddedW * scale;
        float panelH = paddedH * scale;

        // Bounds are computed without an off-hand item.
        float[] anchor = anchor(config, screenWidth, screenHeight, panelW, panelH, true, false);
        int minX = Math.round(-anchor[0]);
        int maxX = Math.round(Math.max(0, screenWidth - panelW) - anchor[0]);
        int minY = Math.round(-anchor[1]);
        int maxY = Math.round(Math.max(0, screenHeight - panelH) - anchor[1]);
        // The result is ordered as min, max for each axis before being returned.
        return new int[] {Math.min(minX, maxX), Math.max(minX, maxX),
                          Math.min(minY, maxY), Math.max(minY, maxY)};
    }

    /**
     * Top-left corner of a {@code panelW} x {@code panelH} strip for the configured position,
     * shared by {@link #draw} and {@link #offsetBounds} so the dragger and renderer agree.
     * The hotbar cases sit beside the hotbar, moved further out when the off-hand is on that side.
     */
    private static float[] anchor(ArmorHudConfig config, int screenWidth, int screenHeight,
                                  float panelW, float panelH, boolean offhandOnLeft, boolean hasOffhand) {
        // With a screen width of 320, the hotbar starts at (320 - 182) / 2 = 69.
        float hotbarLeft = (screenWidth - HOTBAR_WIDTH) / 2.0F;
        float hotbarTop = screenHeight - HOTBAR_HEIGHT;
        // Centre the strip on the hotbar so a thicker style still straddles it.
        float lateralY = hotbarTop + (HOTBAR_HEIGHT - panelH) / 2.0F;
        return switch (config.position) {
            case HOTBAR_LEFT -> new float[]{
                    hotbarLeft - HOTBAR_GAP - (hasOffhand && offhandOnLeft ? OFFHAND_RESERVED : 0) - panelW,
                    lateralY};
            case HOTBAR_RIGHT -> new float[]{
                    hotbarLeft + HOTBAR_WIDTH + HOTBAR_GAP + (hasOffhand && !offhandOnLeft ? OFFHAND_RESERVED : 0),
                    lateralY};
            case ABOVE_HOTBAR -> new float[]{
                    (screenWidth - panelW) / 2.0F,
                    screenHeight - HOTBAR_HEIGHT - 30.0F - panelH};
            case TOP_LEFT -> new float[]{EDGE_PADDING, EDGE_PADDING};
            case TOP_CENTER -> new float[]{(screenWidth - panelW) / 2.0F, EDGE_PADDING};
            case TOP_RIGHT -> new float[]{screenWidth - EDGE_PADDING - panelW, EDGE_PADDING};
            case MIDDLE_LEFT -> new float[]{EDGE_PADDING, (screenHeight - panelH) / 2.0F};
            case MIDDLE_RIGHT -> new float[]{
                    screenWidth - EDGE_PADDING - panelW,
                    (screenHeight - panelH) / 2.0F};
            case BOTTOM_LEFT -> new float[]{EDGE_PADDING, screenHeight - EDGE_PADDING - panelH};
            case BOTTOM_RIGHT -> new float[]{
                    screenWidth - EDGE_PADDING - panelW,
                    screenHeight - EDGE_PADDING - panelH};
        };
    }

    // Panel

    private static void drawPanel(Gfx context, ArmorHudConfig config, HudStyle style,
                                  HudPalette palette, float lenW, float lenH, boolean warning,
                                  float time, boolean horizontal) {
        if (style.panel == HudStyle.Fill.NONE) {
            return;
        }
        float radius = style.panelRadius;
        if (config.dropShadow) {
            Draw.shadow(context, 0, 0, lenW, lenH, radius, 3.0F, palette.shadow);
        }
        if (style.glow > 0) {
            Draw.glow(context, 0, 0, lenW, lenH, radius, style.glow, palette.accent, 0.45F);
        }

        if (style.vanillaFrame) {
            // The frame is drawn along the long axis only. Its thickness is always the hotbar
            // sprite's 22px.
            drawVanillaFrame(context, horizontal ? lenW : lenH, !horizontal, config.opacity / 100.0F);
        } else if (style.panel == HudStyle.Fill.OUTLINE) {
            Draw.roundRectOutline(context, 0, 0, lenW, lenH, radius, style.border, palette.panelBorder);
        } else {
            Draw.roundRectGradient(context, 0, 0, lenW, lenH, radius, palette.panelTop, palette.panelBottom);
            if (style.gloss) {
                // Gloss and shade read as depth; a flat look leaves them off.
                Draw.roundRectGradient(context, 1, 1, lenW - 2, Math.min(lenH * 0.45F, 8.0F),
                        Math.max(0.0F, radius - 1.0F),
                        palette.panelGloss, Draw.withAlpha(palette.panelGloss, 0));
                Draw.rect(context, 1, lenH - 2, lenW - 2, 1, palette.panelShade);
            }
            if (style.border > 0) {
                Draw.roundRectOutline(context, 0, 0, lenW, lenH, radius, style.border, palette.panelBorder);
                Draw.roundRectOutline(context, 1, 1, lenW - 2, lenH - 2, Math.max(0.0F, radius - 1.0F),
                        1.0F, palette.panelInnerBorder);
            }
        }
        if (warning && config.warningStyle == ArmorHudConfig.WarningStyle.FLASH) {
            float glow = Anim.pulse(time, 1.1F);
            Draw.roundRectOutline(context, 0, 0, lenW, lenH, radius, 1.0F,
                    Draw.withAlphaF(HudPalette.warningColorOf(config), 0.25F + 0.6F * glow));
            Draw.glow(context, 0, 0, lenW, lenH, radius, 3.0F, HudPalette.warningColorOf(config), 0.35F * glow);
        }
    }

    /**
     * Draws the stock hotbar sprite stretched to {@code extent}, closed off by its rightmost 3px;
     * rotated a quarter turn when {@code vertical}, and tinted to {@code opacity}.
     */
    private static void drawVanillaFrame(Gfx context, float extent, boolean vertical, float opacity) {
        int length = Math.round(extent);
        int tint = Draw.withAlphaF(0xFFFFFF, opacity);
        context.push();
        if (vertical) {
            // After the quarter turn, shifting by the sprite's thickness makes the turned sprite
            // cover the panel area. Keep the rotate-then-translate order, or the frame lands
            // beside the panel.
            context.rotate((float) (Math.PI / 2.0));
            context.translate(0, -HOTBAR_HEIGHT);
        }
        // The sprite body is stretched to all but the last 3px of the length, then its rightmost
        // 3px column is drawn as the end cap. For a length of 78, the body spans 0..75 and the cap
        // spans 75..78.
        context.blitSpriteSliced(HOTBAR_SPRITE, HOTBAR_WIDTH, HOTBAR_HEIGHT,
                0, 0, 0, 0, length - 3, HOTBAR_HEIGHT, tint);
        context.blitSpriteSliced(HOTBAR_SPRITE, HOTBAR_WIDTH, HOTBAR_HEIGHT,
                HOTBAR_WIDTH - 3, 0, length - 3, 0, 3, HOTBAR_HEIGHT, tint);
        context.pop();
    }

    // Slot, item, durability
    private static void drawSlot(Gfx context, Minecraft client, ArmorHudConfig config,
                                 HudStyle style, HudPalette palette, float slot,
                                 HudAnimator.SlotState state, int slotIndex, float x, float y,
                                 float presence, boolean warning, float time) {
        ItemStack stack = state.displayed;

        if (warning && config.warningStyle == ArmorHudConfig.WarningStyle.SHAKE) {
            // This is a horizontal jiggle of up to 1.1px each way. It moves the glow, background
            // and icon together.
            x += Mth.sin(time * 22.0F) * 1.1F;
        }
        if (warning && config.warningStyle.hasPulse()) {
            float glow = Anim.pulse(time, 1.0F);
            Draw.glow(context, x - 1, y - 1, slot + 2, slot + 2, style.slotRadius + 1.0F, 3.0F,
                    HudPalette.warningColorOf(config), (0.3F + 0.6F * glow) * presence);
            Draw.roundRectOutline(context, x, y, slot, slot, style.slotRadius, 1.0F,
                    Draw.withAlphaF(HudPalette.warningColorOf(config), (0.35F + 0.45F * glow) * presence));
        }

        drawSlotBackground(context, config, style, palette, x, y, slot, presence);

        float iconX = x + (slot - ICON_SIZE) / 2.0F;
        float iconY = y + (slot - ICON_SIZE) / 2.0F;

        if (stack.isEmpty()) {
            if (config.showEmptySlots) {
                // Dark outline on a light theme, light outline otherwise.
                context.emptyArmorSlot(slotIndex, Math.round(iconX), Math.round(iconY), ICON_SIZE,
                        Draw.withAlphaF(palette.lightTheme ? 0x000000 : 0xFFFFFF, 0.22F * presence));
            }
            return;
        }

        // Below 0.12 presence the item is not drawn at all. At full presence with no pop the scale
        // is 1.0, and a full pop raises it to 1.22.
        if (presence > 0.12F) {
            drawItem(context, stack, iconX, iconY, (0.4F + 0.6F * presence) * (1.0F + 0.22F * state.pop));
        }

        // The bar and ring are raised above the item layer so the icon never hides them.
        context.pushAboveItems();
        drawDurability(context, client, config, palette, stack, x, y, slot, iconX, iconY, presence);
        context.popAboveItems();
    }

    private static void drawSlotBackground(Gfx context, ArmorHudConfig config, HudStyle style,
                                           HudPalette palette, float x, float y, float slot,
                                           float presence) {
        HudStyle.Fill fill = style.slotFill(config.slotStyle);
        if (fill == HudStyle.Fill.NONE) {
            return;
        }
        float radius = config.slotStyle == ArmorHudConfig.SlotStyle.VANILLA ? 0.0F : style.slotRadius;
        // The 0.35 floor keeps the vanilla slot sprite and the inset shading visible at low panel
        // opacity.
        float opacity = presence * Math.max(0.35F, config.opacity / 100.0F);
        switch (config.slotStyle) {
            case CLASSIC -> {
                Draw.roundRect(context, x, y, slot, slot, radius, Draw.fade(palette.classicOuter, presence));
                Draw.roundRect(context, x + 1, y + 1, slot - 2, slot - 2, Math.max(0.0F, radius - 1.0F),
                        Draw.fade(palette.classicInner, presence));
                Draw.roundRectGradient(context, x + 2, y + 2, slot - 4, slot - 4,
                        Math.max(0.0F, radius - 2.0F),
                        Draw.fade(palette.slotTop, presence), Draw.fade(palette.slotBottom, presence));
            }
            case VANILLA ->
                    context.blitSprite(SLOT_SPRITE, Math.round(x), Math.round(y), Math.round(slot),
                            Math.round(slot), Draw.withAlphaF(0xFFFFFF, opacity));
            case INSET -> {
                Draw.roundRect(context, x, y, slot, slot, radius, Draw.withAlphaF(0x000000, 0.45F * opacity));
                Draw.rect(context, x + 1, y + 1, slot - 2, 1, Draw.withAlphaF(0x000000, 0.35F * opacity));
                Draw.rect(context, x + 1, y + slot - 2, slot - 2, 1, Draw.withAlphaF(0xFFFFFF, 0.14F * opacity));
                Draw.roundRectOutline(context, x, y, slot, slot, radius, 1.0F,
                        Draw.fade(palette.slotBorder, presence));
            }
            case FILL -> Draw.roundRectGradient(context, x, y, slot, slot, radius,
                    Draw.fade(palette.slotTop, presence), Draw.fade(palette.slotBottom, presence));
            case OUTLINE -> Draw.roundRectOutline(context, x, y, slot, slot, radius, 1.0F,
                    Draw.fade(palette.slotBorder, presence));
            default -> {
                if (fill == HudStyle.Fill.SOLID) {
                    Draw.roundRectGradient(context, x, y, slot, slot, radius,
                            Draw.fade(palette.slotTop, presence), Draw.fade(palette.slotBottom, presence));
                }
                Draw.roundRectOutline(context, x, y, slot, slot, radius, 1.0F,
                        Draw.fade(palette.slotBorder, presence));
            }
        }
    }

    private static void drawItem(Gfx context, ItemStack stack, float x, float y, float scale) {
        int screenX = Math.round(x);
        int screenY = Math.round(y);
        // A scale within 0.002 of 1 skips the matrix work, and the item lands on whole pixels.
        if (Math.abs(scale - 1.0F) < 0.002F) {
            context.item(stack, screenX, screenY);
            return;
        }
        // Scale from the centre so the item pops in place instead of growing toward one corner.
        float centerX = x + ICON_SIZE / 2.0F;
        float centerY = y + ICON_SIZE / 2.0F;
        context.push();
        context.translate(centerX, centerY);
        context.scale(scale, scale);
        context.translate(-centerX, -centerY);
        context.item(stack, screenX, screenY);
        context.pop();
    }

    /**
     * @param slotX,slotY top-left of the slot, so the ring hugs its perimeter
     * @param iconX,iconY top-left of the item, so the bar sits on the item's floor
     */
    private static void drawDurability(Gfx context, Minecraft client, ArmorHudConfig config,
                                       HudPalette palette, ItemStack stack, float slotX, float slotY,
                                       float slot, float iconX, float iconY, float presence) {
        // Items that cannot be damaged get no bar or ring. The same guard appears in readoutLabel,
        // findWarnings and handleWarningSound.
        if (!stack.isDamageableItem() || stack.getMaxDamage() <= 0) {
            return;
        }
        float fraction = HudAnimator.durabilityOf(stack);
        if (config.hideFullDurability && fraction > 0.999F) {
            return;
        }
        int color = durabilityColor(config, palette, stack, fraction);

        if (config.durability.hasBar()) {
            if (config.vanillaBar) {
                // This mimics the stock bar: a 13x2 black backing under a 1px line that is
                // getBarWidth pixels wide.
                float barY = iconY + 13;
                Draw.rect(context, iconX + 2, barY, 13, 2, Draw.withAlphaF(0x000000, presence));
                Draw.rect(context, iconX + 2, barY, stack.getBarWidth(), 1, Draw.withAlphaF(color, presence));
            } else {
                float barWidth = ICON_SIZE - 4;
                float barX = iconX + 2;
                float barY = iconY + ICON_SIZE - 2.5F;
                Draw.roundRect(context, barX, barY, barWidth, 1.5F, 0.75F, Draw.withAlphaF(0x000000, 0.7F * presence));
                // The width never drops below 1px, so a nearly broken piece still shows a sliver
                // of colour.
                Draw.roundRect(context, barX, barY, Math.max(1.0F, barWidth * fraction), 1.5F,
                        0.75F, Draw.withAlphaF(color, presence));
            }
        }
        if (config.durability.hasRing()) {
            float centerX = slotX + slot / 2.0F;
            float centerY = slotY + slot / 2.0F;
            // This leaves 1px inside the slot edge. A 22px slot gives a radius of 10.
            float radius = slot / 2.0F - 1.0F;
            Draw.ring(context, centerX, centerY, radius, 1.4F, Draw.withAlphaF(0x000000, 0.45F * presence));
            Draw.arc(context, centerX, centerY, radius, 1.4F, fraction, Draw.withAlphaF(color, presence));
        }
    }

    /** The readout text, or {@code null} when there is nothing to show (empty or undamageable slot, hidden when full). */
    private static String readoutLabel(ArmorHudConfig config, ItemStack stack) {
        if (stack.isEmpty() || !stack.isDamageableItem() || stack.getMaxDamage() <= 0) {
            return null;
        }
        float fraction = HudAnimator.durabilityOf(stack);
        if (config.hideFullDurability && fraction > 0.999F) {
            return null;
        }
        // With USES, a max damage of 363 and a damage value of 300 shows "63". Otherwise a
        // fraction of 0.25 shows "25%".
        return config.durability.readout() == ArmorHudConfig.Readout.USES
                ? String.valueOf(stack.getMaxDamage() - stack.getDamageValue())
                : Math.round(fraction * 100.0F) + "%";
    }

    /** Centred on {@code x} (horizontal) or left-aligned at {@code x} (vertical). */
    private static void drawReadout(Gfx context, Minecraft client, ArmorHudConfig config, HudPalette palette,
                                    ItemStack stack, float x, float y, boolean horizontal, float presence) {
        // Tied to the entry animation so a readout never pops in ahead of its slot and leaves as it does.
        if (presence < 0.1F) {
            return;
        }
        String label = readoutLabel(config, stack);
        if (label == null) {
            return;
        }
        float fraction = HudAnimator.durabilityOf(stack);
        int color = Draw.withAlphaF(switch (config.readoutColor) {
            case WEAR -> durabilityColor(config, palette, stack, fraction);
            case WHITE -> 0xFFFFFF;
            // The palette's alpha is masked off so that presence alone sets the text's alpha.
            case HIGHLIGHT -> palette.accent & 0xFFFFFF;
        }, presence);
        // With a shadow either way, so colour alone never holds it on a bright backdrop.
        if (horizontal) {
            Draw.textScaledCentered(context, client.font, label, x, y, TEXT_SCALE, color, true);
        } else {
            Draw.textScaled(context, client.font, label, x, y, TEXT_SCALE, color, true);
        }
    }

    private static int durabilityColor(ArmorHudConfig config, HudPalette palette, ItemStack stack, float fraction) {
        return switch (config.durabilityColor) {
            case VANILLA -> stack.getBarColor() & 0xFFFFFF;
            // The hue runs from 0.34 at full durability down to 0 when broken. The alpha is
            // dropped so callers set it.
            case GRADIENT -> Draw.hsv(0.34F * fraction, 0.82F, 1.0F) & 0xFFFFFF;
            case ACCENT -> palette.accent & 0xFFFFFF;
        };
    }

    // Low-durability warning

    /** The slots (as a {@code 1 << slot} mask) whose durability percent is at or below {@code threshold}. */
    private static int findWarnings(ItemStack[] stacks, int[] visible, int shown, int threshold) {
        int mask = 0;
        for (int i = 0; i < shown; i++) {
            int slot = visible[i];
            ItemStack stack = stacks[slot];
            if (!stack.isEmpty() && stack.isDamageableItem() && stack.getMaxDamage() > 0
                    && HudAnimator.durabilityOf(stack) * 100.0F <= threshold) {
                // Each slot index maps to one bit, so indices must stay below 32.
                mask |= 1 << slot;
            }
        }
        return mask;
    }

    /**
     * A once-per-crossing alert: sounds when a piece drops to the threshold, and re-arms once it
     * climbs back above it or leaves the slot.
     */
    private static void handleWarningSound(Minecraft client, ArmorHudConfig config, ItemStack[] stacks,
                                           int[] visible, int shown, HudAnimator animator, boolean live) {
        if (!live || !config.showWarning) {
            return;
        }
        for (int i = 0; i < shown; i++) {
            int slot = visible[i];
            HudAnimator.SlotState state = animator.state(slot);
            ItemStack stack = stacks[slot];
            // An emptied or undamageable slot re-arms. Putting a worn piece back in chimes again.
            if (stack.isEmpty() || !stack.isDamageableItem() || stack.getMaxDamage() <= 0) {
                state.warned = false;
                continue;
            }
            float percent = HudAnimator.durabilityOf(stack) * 100.0F;
            if (percent <= config.warningThreshold) {
                if (!state.warned) {
                    state.warned = true;
                    playWarning(client, config);
                }
            } else if (percent > config.warningThreshold + 5.0F) {
                // Re-arms via a 5% margin so a bar wobbling at the threshold does not re-chime.
                state.warned = false;
            }
        }
    }

    private static void playWarning(Minecraft client, ArmorHudConfig config) {
        if (!config.warningSound) {
            return;
        }
        long now = System.currentTimeMillis();
        // The cooldown is shared by all slots. If two pieces cross the threshold within 8 seconds,
        // only one chime plays, yet both are marked as warned and neither chimes later.
        if (now - lastWarningSound < WARNING_SOUND_COOLDOWN_MS) {
            return;
        }
        lastWarningSound = now;
        playAlertSound(client, config.alertSound, config.alertVolume);
    }

    /** Plays {@code sound} at {@code volumePercent}; silent at 0. */
    public static void playAlertSound(Minecraft client, ArmorHudConfig.AlertSound sound, int volumePercent) {
        // The percentage is clamped to 0..100, so 150 plays at full volume.
        float volume = Mth.clamp(volumePercent, 0, 100) / 100.0F;
        if (volume <= 0) {
            return;
        }
        SimpleSoundInstance instance = switch (sound) {
            case AMETHYST -> forUI(SoundEvents.AMETHYST_BLOCK_CHIME, 1.0F, volume);
            case PLING     -> forUI(SoundEvents.NOTE_BLOCK_PLING,     1.6F, volume);
            case ANVIL     -> forUI(SoundEvents.ANVIL_LAND,     1.7F, volume);
            case ARROW     -> forUI(SoundEvents.ARROW_HIT_PLAYER, 1.0F, volume);
            case BELL      -> forUI(SoundEvents.NOTE_BLOCK_BELL,      1.4F, volume);
            case CHIME     -> forUI(SoundEvents.NOTE_BLOCK_CHIME,     1.4F, volume);
            case ORB       -> forUI(SoundEvents.EXPERIENCE_ORB_PICKUP, 1.0F, volume);
            case LEVEL_UP  -> forUI(SoundEvents.PLAYER_LEVELUP,  1.0F, volume);
            case BREAK     -> forUI(SoundEvents.ITEM_BREAK,           1.0F, volume);
            case BASS      -> forUI(SoundEvents.NOTE_BLOCK_BASS,      0.8F, volume);
            case HARP       -> forUI(SoundEvents.NOTE_BLOCK_HARP,       1.5F, volume);
            case FLUTE      -> forUI(SoundEvents.NOTE_BLOCK_FLUTE,      1.3F, volume);
            case XYLOPHONE  -> forUI(SoundEvents.NOTE_BLOCK_XYLOPHONE,  1.2F, volume);
        };
        client.getSoundManager().play(instance);
    }

    private static SimpleSoundInstance forUI(SoundEvent sound, float pitch, float volume) {
        return SimpleSoundInstance.forUI(sound, pitch, volume);
    }

    /** Reads {@code SoundEvents} that are a registry {@code Holder} rather than the value itself. */
    private static SimpleSoundInstance forUI(Holder<SoundEvent> sound, float pitch, float volume) {
        return SimpleSoundInstance.forUI(sound.value(), pitch, volume);
    }

    /**
     * The warning badge: below the panel when it is anchored at the top of the screen (past the
     * readout row if there is one), above it otherwise, and to the right in the vertical layout;
     * it hops by a pixel as it blinks. {@code readoutClearance} pushes it right by the readout's
     * width (vertical layout) so it never covers the readout, and is 0 when there is none.
     */
    private static void drawBadge(Gfx context, Minecraft client, ArmorHudConfig config, float slot,
                                  float offset, boolean horizontal, float lenW, float lenH, float time,
                                  float presence, float readoutClearance) {
        float radius = BADGE_RADIUS;
        // The badge alternates between resting and raised by 1px every third of a second.
        float blink = ((int) (time * 3.0F) & 1) == 0 ? 0.0F : -1.0F;
        boolean top = config.position == ArmorHudConfig.Position.TOP_LEFT
                || config.position == ArmorHudConfig.Position.TOP_CENTER
                || config.position == ArmorHudConfig.Position.TOP_RIGHT;
        boolean hasReadout = config.durability.readout() != ArmorHudConfig.Readout.OFF;
        float centerX;
        float centerY;
        if (horizontal) {
            centerX = offset + slot / 2.0F;
            // Below the panel when top-anchored, clear of the 7px readout row when there is one;
            // otherwise just above the panel.
            centerY = top ? lenH + radius + 1 + (hasReadout ? 7.0F : 0.0F) : -radius - 1;
            centerY += blink;
        } else {
            centerY = offset + slot / 2.0F;
            centerX = lenW + radius + 1 + readoutClearance;
        }
        // The configured warning colour, independent of the panel palette.
        int base = HudPalette.warningColorOf(config);
        Draw.circle(context, centerX, centerY, radius, Draw.withAlphaF(base, 0.8F * presence));
        Draw.ring(context, centerX, centerY, radius, 1.0F, Draw.withAlphaF(Draw.shade(base, 0.7F), presence));
        // A pale badge draws its text without a shadow.
        boolean pale = Draw.luminance(base) > 0.55F;
        Draw.text(context, client.font, "!!", centerX - client.font.width("!!") / 2.0F, centerY - 4,
                Draw.withAlphaF(Draw.readableText(base), presence), !pale);
    }

}

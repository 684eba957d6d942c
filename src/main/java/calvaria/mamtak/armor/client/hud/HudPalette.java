/*
 * Resolves one immutable set of ARGB colours from the user's config and a `HudStyle`, for use in a
 * single draw pass. `of` first resolves the theme's top and bottom colours, from the custom colour
 * or the preset. It then classes the theme as light when the top colour's luminance exceeds 0.55,
 * and scales every panel and slot alpha by the user's opacity percentage times the style's own
 * alpha. Each field is then derived from those values. `accentOf` and `warningColorOf` are public
 * so callers can get the accent or the warning tint without building a whole palette.
 */
package calvaria.mamtak.armor.client.hud;

import calvaria.mamtak.armor.client.config.ArmorHudConfig;
import calvaria.mamtak.armor.client.gui.Draw;

/** Resolved colours for a single draw pass, derived from theme + style + user settings. */
public final class HudPalette {
    public final int panelTop, panelBottom, panelBorder, panelInnerBorder, panelGloss, panelShade;
    public final int shadow;
    public final int slotTop, slotBottom, slotBorder, slotGloss;
    public final int separator, classicOuter, classicInner;
    public final int accent;
    public final int text, textDim;
    /** True when the theme's top colour is light. */
    public final boolean lightTheme;

    private HudPalette(int panelTop, int panelBottom, int panelBorder, int panelInnerBorder,
                       int panelGloss, int panelShade, int shadow,
                       int slotTop, int slotBottom, int slotBorder, int slotGloss,
                       int separator, int classicOuter, int classicInner,
                       int accent,
                       int text, int textDim, boolean lightTheme) {
        this.panelTop = panelTop;
        this.panelBottom = panelBottom;
        this.panelBorder = panelBorder;
        this.panelInnerBorder = panelInnerBorder;
        this.panelGloss = panelGloss;
        this.panelShade = panelShade;
        this.shadow = shadow;
        this.slotTop = slotTop;
        this.slotBottom = slotBottom;
        this.slotBorder = slotBorder;
        this.slotGloss = slotGloss;
        this.separator = separator;
        this.classicOuter = classicOuter;
        this.classicInner = classicInner;
        this.accent = accent;
        this.text = text;
        this.textDim = textDim;
        this.lightTheme = lightTheme;
    }

    /** Accent for highlights (custom: lightened theme). */
    public static int accentOf(ArmorHudConfig c) {
        // For a custom theme the accent is the custom colour lightened by 0.5, with the alpha byte
        // masked off so only 0x00RRGGBB remains.
        return c.theme == ArmorHudConfig.Theme.CUSTOM
                ? (Draw.lighten(c.customTheme(), 0.5f) & 0x00FFFFFF) : c.theme.accent();
    }

    private static int topOf(ArmorHudConfig c) {
        return c.theme == ArmorHudConfig.Theme.CUSTOM ? c.customTheme() : c.theme.top();
    }

    private static int bottomOf(ArmorHudConfig c) {
        return c.theme == ArmorHudConfig.Theme.CUSTOM
                ? (Draw.darken(c.customTheme(), 0.45f) & 0x00FFFFFF) : c.theme.bottom();
    }

    /** Warning tint: custom if set, else the preset. */
    public static int warningColorOf(ArmorHudConfig c) {
        return c.warningColor == ArmorHudConfig.WarningColor.CUSTOM
                ? c.customWarningColor() : c.warningColor.color();
    }

    public static HudPalette of(ArmorHudConfig c, HudStyle s) {
        final int top = topOf(c);
        final int bot = bottomOf(c);
        // This flag selects the contrast colour, the text colours and the bevel direction. For
        // example, a top luminance of 0.6 counts as light, which gives a black foreground and
        // darkened slot tops.
        final boolean light = Draw.luminance(top) > 0.55f;
        final int accent = accentOf(c);

        // Opacity is a percentage. For example, opacity 80 on GLASS (panelAlpha 0.55) gives panelA
        // 0.44, so the panel top alpha becomes 0.94 × 0.44 ≈ 0.41.
        final float o = c.opacity / 100f;
        final float panelA = s.panelAlpha * o;
        final float slotA = s.slotAlpha * o;

        // Inverted styles swap the gradient ends, so the bottom colour is drawn at the top.
        int grad1 = s.inverted ? bot : top;
        int grad2 = s.inverted ? top : bot;
        if (!s.gradient || !c.gradient) {
            // Average for a flat look when the style or the user turns the gradient off.
            int avg = Draw.mix(top | 0xFF000000, bot | 0xFF000000, 0.5f);
            grad1 = avg;
            grad2 = avg;
        }

        // Outer border: AUTO follows the (accented) style; explicit colour overrides it.
        int autoBorder = s.accentBorder ? accent : (light ? Draw.darken(top, 0.45f) : Draw.lighten(top, 0.32f));
        // The switch covers all four border choices. BLACK and WHITE are plain RGB values, and
        // their alpha is applied later in the constructor call.
        int borderBase = switch (c.borderColor) {
            case AUTO -> autoBorder;
            case HIGHLIGHT -> accent;
            case BLACK -> 0x000000;
            case WHITE -> 0xFFFFFF;
        };
        int innerBase = light ? Draw.lighten(top, 0.55f) : Draw.lighten(top, 0.12f);
        int fg = light ? 0x000000 : 0xFFFFFF;

        // Slot border: the chosen border colour, else the accent or the contrast colour.
        boolean customBorder = c.borderColor != ArmorHudConfig.BorderColor.AUTO;
        int slotBorderBase = customBorder ? borderBase
                : (s.accentBorder ? accent : fg);
        // Slot border strength is 0.50 for accent styles, 0.35 for an explicit border colour, and
        // 0.16 otherwise. The final call multiplies this by max(0.3, slotA), so styles with
        // slotAlpha 0, such as VANILLA, still get a faint border.
        float slotBorderA = s.accentBorder ? 0.50f : (customBorder ? 0.35f : 0.16f);

        // Arguments are positional and almost all are ints, so a swapped pair still compiles. Keep
        // the order identical to the constructor. Accent-border styles scale the outer border by
        // max(0.35, opacity) rather than panelA, which keeps it visible when opacity is low. The
        // text colours carry fixed alphas and ignore opacity.
        return new HudPalette(
                Draw.withAlphaF(grad1, 0.94f * panelA),
                Draw.withAlphaF(grad2, 0.94f * panelA),
                Draw.withAlphaF(borderBase, s.accentBorder
                        ? 0.90f * Math.max(0.35f, o) : 0.85f * panelA),
                Draw.withAlphaF(innerBase, 0.35f * panelA),
                Draw.withAlphaF(fg, (light ? 0.35f : 0.14f) * panelA),
                Draw.withAlphaF(0x000000, 0.22f * panelA),
                Draw.withAlphaF(0x000000, 0.45f * Math.max(0.4f, o)),

                Draw.withAlphaF(light ? Draw.darken(top, 0.10f) : Draw.lighten(top, 0.22f), 0.55f * slotA),
                Draw.withAlphaF(light ? Draw.darken(bot, 0.05f) : Draw.darken(bot, 0.25f), 0.60f * slotA),
                Draw.withAlphaF(slotBorderBase, slotBorderA * Math.max(0.3f, slotA)),
                Draw.withAlphaF(fg, 0.12f * slotA),

                // Divider.
                Draw.withAlphaF(fg, 0.18f * Math.max(0.3f, o)),

                // Classic only.
                Draw.withAlphaF(Draw.shade(top, 0.32f), 0.75f * Math.max(0.4f, slotA)),
                Draw.withAlphaF(Draw.shade(top, 1.20f), 0.44f * Math.max(0.4f, slotA)),

                accent,
                light ? 0xFF1B1E24 : 0xFFF2F5FA,
                light ? 0xCC30353D : 0xCCC2CAD6,
                light
        );
    }
}

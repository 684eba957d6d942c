/*
 * Builds HudPalette values from one config and checks how the theme, the custom hue, saturation
 * and brightness, the style and the border choice feed the panel, text, accent and border colours.
 * Each check changes config fields and calls palette() again, because a palette already built does
 * not follow later edits. JUnit makes a new instance for each test, so each test starts from a
 * default config.
 */
package calvaria.mamtak.armor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calvaria.mamtak.armor.client.config.ArmorHudConfig;
import calvaria.mamtak.armor.client.config.ArmorHudConfig.BorderColor;
import calvaria.mamtak.armor.client.config.ArmorHudConfig.Style;
import calvaria.mamtak.armor.client.config.ArmorHudConfig.Theme;
import calvaria.mamtak.armor.client.config.ArmorHudConfig.WarningColor;
import calvaria.mamtak.armor.client.gui.Draw;
import calvaria.mamtak.armor.client.hud.HudPalette;
import calvaria.mamtak.armor.client.hud.HudStyle;

import org.junit.jupiter.api.Test;

/** HudPalette: light and dark themes, the custom colours, and the border choices. */
class PaletteRulesTest {
    /**
     * Fresh defaults per test. Later assertions rely on the default theme and style; for example,
     * the AUTO border is lighter than the default theme's top.
     */
    private final ArmorHudConfig config = new ArmorHudConfig();

    private HudPalette palette() {
        return HudPalette.of(config, HudStyle.of(config.style));
    }

    /**
     * Drops the alpha byte so that colours compare on RGB alone.
     */
    private static int rgb(int color) {
        return color & 0xFFFFFF;
    }

    @Test
    void lightThemesGetDarkInkAndDarkThemesLightInk() {
        for (Theme theme : Theme.values()) {
            // CUSTOM has no fixed group; its lightness is checked below through brightness.
            if (theme == Theme.CUSTOM) continue;
            config.theme = theme;
            HudPalette palette = palette();
            assertEquals(theme.group().equals("Light"), palette.lightTheme, theme.name());
            // Light themes must carry dark text (luminance below 0.5), and dark themes light text.
            assertEquals(palette.lightTheme, Draw.luminance(palette.text) < 0.5F, theme.name());
        }
        config.theme = Theme.CUSTOM;
        config.themeSaturation = 10;
        config.themeBrightness = 95;
        assertTrue(palette().lightTheme);
        // At brightness 30 the custom panel counts as dark, so its text must turn light.
        config.themeBrightness = 30;
        assertTrue(Draw.luminance(palette().text) > 0.5F);
    }

    @Test
    void customColoursDriveThePanelAndTheWarning() {
        config.theme = Theme.CUSTOM;
        config.themeHue = 120;
        config.themeSaturation = 80;
        config.themeBrightness = 70;
        HudPalette palette = palette();
        assertEquals(config.customTheme(), rgb(palette.panelTop));
        assertTrue(Draw.luminance(palette.panelBottom) < Draw.luminance(palette.panelTop));
        assertTrue(Draw.luminance(palette.accent) > Draw.luminance(palette.panelTop));

        config.style = Style.INSET;                                     // a style that turns the shading over
        // The palette built earlier still holds the old shading. Its bottom must equal the new
        // top, so INSET swaps the two ends.
        assertEquals(rgb(palette.panelBottom), rgb(palette().panelTop));
        config.gradient = false;
        // With the gradient off, the top and bottom ends are one colour.
        assertEquals(palette().panelTop, palette().panelBottom);

        config.themeHue = 240;
        // The old palette keeps hue 120; the new one must follow hue 240.
        assertNotEquals(rgb(palette.panelTop), rgb(palette().panelTop));

        config.warningColor = WarningColor.ORANGE;
        assertEquals(WarningColor.ORANGE.color(), HudPalette.warningColorOf(config));
        config.warningColor = WarningColor.CUSTOM;
        config.warningHue = 200;
        assertEquals(config.customWarningColor(), HudPalette.warningColorOf(config));
    }

    @Test
    void borderFollowsTheChoiceOrElseTheStyle() {
        // The accent is read while the border is still on its default, and is used later as the
        // HIGHLIGHT reference.
        int accent = palette().accent;
        config.borderColor = BorderColor.BLACK;
        assertEquals(0x000000, rgb(palette().panelBorder));
        config.borderColor = BorderColor.WHITE;
        assertEquals(0xFFFFFF, rgb(palette().panelBorder));
        assertEquals(0xFFFFFF, rgb(palette().slotBorder));
        config.borderColor = BorderColor.HIGHLIGHT;
        assertEquals(rgb(accent), rgb(palette().panelBorder));

        config.borderColor = BorderColor.AUTO;
        assertTrue(Draw.luminance(palette().panelBorder) > Draw.luminance(config.theme.top()));
        config.theme = Theme.PAPER;
        // PAPER is a light theme, so the AUTO border turns darker than the panel instead of
        // lighter.
        assertTrue(Draw.luminance(palette().panelBorder) < Draw.luminance(config.theme.top()));
        config.style = Style.NEON;                                      // a style with an accent border
        assertEquals(rgb(palette().accent), rgb(palette().panelBorder));
    }
}

/*
 * Holds every HUD setting as a public mutable field with its default, plus the nested enums that
 * give each choice its options. customTheme and customWarningColor turn the stored hue, saturation
 * and brightness integers into packed RGB through Draw.hsv. copyFrom overwrites this object field
 * by field, so any code holding this instance sees the new values without swapping references.
 * Named builds picker labels from the constant names; Durability and WarningStyle override it and
 * also answer which parts of the display a choice turns on.
 */
package calvaria.mamtak.armor.client.config;

import calvaria.mamtak.armor.client.gui.Draw;

/**
 * Every HUD setting, as plain fields that Gson reads from and writes to {@code armorhud.json}.
 * A field missing from the file keeps its default; {@link ArmorHudConfigManager} clamps the numbers.
 */
public class ArmorHudConfig {

    // Layout
    public boolean enabled = true;
    public boolean showEmptySlots = false;
    /**
     * Gson writes enum fields as their constant names, so these choices appear as strings such as
     * "HOTBAR_LEFT" in the file.
     */
    public Position position = Position.HOTBAR_LEFT;
    public Order order = Order.HEAD_TO_FEET;
    public Orientation orientation = Orientation.HORIZONTAL;
    public int scale = 100;          // 50..200 %
    public int spacing = 2;          // 0..12 px
    public int offsetX = 0;
    public int offsetY = 0;

    // Style
    public Style style = Style.ROUNDED;
    public SlotStyle slotStyle = SlotStyle.AUTO;
    public int opacity = 85;         // 0..100 %
    public boolean gradient = true;
    public boolean dropShadow = true;
    public boolean separators = false;
    public boolean animations = true;

    // Colors
    public Theme theme = Theme.SLATE;
    public BorderColor borderColor = BorderColor.AUTO;
    public ReadoutColor readoutColor = ReadoutColor.WEAR;
    public int themeHue = 210;       // 0..359
    public int themeSaturation = 40; // 0..100 %
    public int themeBrightness = 30; // 3..100 %

    // Wear
    public Durability durability = Durability.BAR;
    public DurabilityColor durabilityColor = DurabilityColor.GRADIENT;
    public boolean vanillaBar = false;
    public boolean hideFullDurability = false;

    // Alerts
    public boolean showWarning = true;
    public int warningThreshold = 15; // 0..100 %
    public WarningStyle warningStyle = WarningStyle.BADGE;
    public WarningColor warningColor = WarningColor.RED;
    public int warningHue = 0;         // 0..359
    public int warningSaturation = 80; // 0..100 %
    public int warningBrightness = 100; // 5..100 %
    public boolean warningSound = true;
    public AlertSound alertSound = AlertSound.PLING;
    public int alertVolume = 60;      // 0..100 %

    /** The custom theme colour as {@code 0xRRGGBB}. */
    public int customTheme() {
        // Each integer is scaled to 0..1 before Draw.hsv: the defaults 210, 40 and 30 become
        // 0.583, 0.4 and 0.3. The mask keeps the low 24 bits and drops whatever top byte Draw.hsv
        // returns.
        return Draw.hsv(themeHue / 360.0F, themeSaturation / 100.0F, themeBrightness / 100.0F) & 0xFFFFFF;
    }

    /** The custom warning colour as {@code 0xRRGGBB}. */
    public int customWarningColor() {
        // Same scaling as customTheme; the defaults 0, 80 and 100 become 0.0, 0.8 and 1.0.
        return Draw.hsv(warningHue / 360.0F, warningSaturation / 100.0F, warningBrightness / 100.0F) & 0xFFFFFF;
    }

    /** Copies every setting from {@code other}, so holders of this object see the change. */
    public void copyFrom(ArmorHudConfig other) {
        // Assignments follow declaration order. A new field must also be copied here, or copyFrom
        // leaves its old value in place. Enum values are shared constants, so copying the
        // reference is enough.
        enabled = other.enabled;
        showEmptySlots = other.showEmptySlots;
        position = other.position;
        order = other.order;
        orientation = other.orientation;
        scale = other.scale;
        spacing = other.spacing;
        offsetX = other.offsetX;
        offsetY = other.offsetY;
        style = other.style;
        slotStyle = other.slotStyle;
        opacity = other.opacity;
        gradient = other.gradient;
        dropShadow = other.dropShadow;
        separators = other.separators;
        animations = other.animations;
        theme = other.theme;
        borderColor = other.borderColor;
        readoutColor = other.readoutColor;
        themeHue = other.themeHue;
        themeSaturation = other.themeSaturation;
        themeBrightness = other.themeBrightness;
        durability = other.durability;
        durabilityColor = other.durabilityColor;
        vanillaBar = other.vanillaBar;
        hideFullDurability = other.hideFullDurability;
        showWarning = other.showWarning;
        warningThreshold = other.warningThreshold;
        warningStyle = other.warningStyle;
        warningColor = other.warningColor;
        warningHue = other.warningHue;
        warningSaturation = other.warningSaturation;
        warningBrightness = other.warningBrightness;
        warningSound = other.warningSound;
        alertSound = other.alertSound;
        alertVolume = other.alertVolume;
    }

    /** A choice shown by name in the settings pickers. */
    public interface Named {
        /** Short, title case; by default the constant's name, "HOTBAR_LEFT" reading "Hotbar Left". */
        default String displayName() {
            StringBuilder name = new StringBuilder();
            // Splits on underscores, keeps each word's first character and lowercases the rest:
            // "LEVEL_UP" becomes "Level Up".
            for (String word : toString().split("_")) {
                // The space goes only between words, never before the first.
                if (name.length() > 0) name.append(' ');
                name.append(word.charAt(0)).append(word.substring(1).toLowerCase());
            }
            return name.toString();
        }
    }

    public enum Position implements Named {
        HOTBAR_LEFT, HOTBAR_RIGHT, ABOVE_HOTBAR, TOP_LEFT, TOP_CENTER, TOP_RIGHT,
        MIDDLE_LEFT, MIDDLE_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
    }

    public enum Orientation implements Named {
        HORIZONTAL, VERTICAL
    }

    public enum Order implements Named {
        /**
         * FEET_TO_HEAD draws slot 3 first and slot 0 last.
         */
        HEAD_TO_FEET(0, 1, 2, 3), FEET_TO_HEAD(3, 2, 1, 0);

        private final int[] sequence;

        Order(int... sequence) {
            this.sequence = sequence;
        }

        /** Slot indices in drawing order: 0 head, 1 chest, 2 legs, 3 feet. */
        public int[] sequence() {
            // Returns the constant's own array rather than a copy, so callers must only read it;
            // writing into it would change the order for every later use.
            return sequence;
        }
    }

    public enum Style implements Named {
        VANILLA, ROUNDED, SHARP, SOFT, PILL, MINIMAL, GLASS, NEON, OUTLINE, INSET, FRAME, HOLLOW
    }

    public enum SlotStyle implements Named {
        AUTO, FILL, VANILLA, CLASSIC, INSET, OUTLINE, NONE
    }

    public enum BorderColor implements Named {
        AUTO, HIGHLIGHT, BLACK, WHITE
    }

    public enum ReadoutColor implements Named {
        WEAR, WHITE, HIGHLIGHT
    }

    public enum DurabilityColor implements Named {
        VANILLA, GRADIENT, ACCENT
    }

    /**
     * Readout does not implement Named; in this code it is reached only through
     * Durability.readout().
     */
    public enum Readout {
        OFF, PERCENT, USES
    }

    public enum Durability implements Named {
        /**
         * Each constant bundles a bar flag, a ring flag and a readout. BAR_PERCENT, for example,
         * gives a bar plus a percent readout, and no constant sets both bar and ring.
         */
        OFF("Off", false, false, Readout.OFF),
        BAR("Bar", true, false, Readout.OFF),
        RING("Ring", false, true, Readout.OFF),
        PERCENT("Percent", false, false, Readout.PERCENT),
        USES("Uses", false, false, Readout.USES),
        BAR_PERCENT("Bar + Percent", true, false, Readout.PERCENT),
        RING_PERCENT("Ring + Percent", false, true, Readout.PERCENT);

        private final String displayName;
        private final boolean bar;
        private final boolean ring;
        private final Readout readout;

        Durability(String displayName, boolean bar, boolean ring, Readout readout) {
            this.displayName = displayName;
            this.bar = bar;
            this.ring = ring;
            this.readout = readout;
        }

        @Override
        public String displayName() {
            // Returns the fixed label, so "Bar + Percent" keeps its plus sign where the default
            // would read "Bar Percent".
            return displayName;
        }

        public boolean hasBar() {
            return bar;
        }

        public boolean hasRing() {
            return ring;
        }

        public Readout readout() {
            return readout;
        }

        /** Nothing of the durability is shown. */
        public boolean isOff() {
            // Only OFF counts: PERCENT and USES have neither bar nor ring but still show a
            // readout.
            return this == OFF;
        }
    }

    public enum WarningStyle implements Named {
        BADGE, PULSE, BADGE_PULSE, FLASH, SHAKE;

        @Override
        public String displayName() {
            // The default would give "Badge Pulse"; every other constant keeps the derived name.
            return this == BADGE_PULSE ? "Badge + Pulse" : Named.super.displayName();
        }

        public boolean hasBadge() {
            // BADGE_PULSE is true here and in hasPulse; FLASH and SHAKE are false in both.
            return this == BADGE || this == BADGE_PULSE;
        }

        public boolean hasPulse() {
            return this == PULSE || this == BADGE_PULSE;
        }
    }

    public enum Theme implements Named {
        /**
         * Colours are 0xRRGGBB, and group names the picker heading. CUSTOM carries 0 for top,
         * bottom and accent, since the custom colour is built from the hue, saturation and
         * brightness fields by customTheme().
         */
        SLATE("Dark", 0x2E3440, 0x1B1F27, 0x88C0D0),
        CHARCOAL("Dark", 0x2B2B2B, 0x141414, 0xE0E0E0),
        MIDNIGHT("Dark", 0x1F2A4A, 0x0D1326, 0x7AA2F7),
        FOREST("Dark", 0x2F4A35, 0x17261B, 0x8FD694),
        CRIMSON("Dark", 0x4A1F24, 0x260D10, 0xFF6B6B),
        PAPER("Light", 0xF2EFE6, 0xD8D2C2, 0x8A6D3B),
        FROST("Light", 0xE6EEF5, 0xC4D3E0, 0x3A78B5),
        CUSTOM("Custom", 0, 0, 0);

        private final String group;
        private final int top;
        private final int bottom;
        private final int accent;

        Theme(String group, int top, int bottom, int accent) {
            this.group = group;
            this.top = top;
            this.bottom = bottom;
            this.accent = accent;
        }

        public int top() {
            return top;
        }

        public int bottom() {
            return bottom;
        }

        public int accent() {
            return accent;
        }

        /** The heading the theme is listed under in the picker. */
        public String group() {
            return group;
        }
    }

    public enum WarningColor implements Named {
        /**
         * As with Theme, CUSTOM holds 0; its colour comes from customWarningColor() and the
         * warning hue, saturation and brightness fields.
         */
        RED(0xFF4040), ORANGE(0xFF9A1F), YELLOW(0xFFD93D), WHITE(0xFFFFFF), CUSTOM(0);

        private final int color;

        WarningColor(int color) {
            this.color = color;
        }

        public int color() {
            return color;
        }
    }

    public enum AlertSound implements Named {
        /**
         * Labels come from the default displayName, so LEVEL_UP is listed as "Level Up".
         */
        AMETHYST, PLING, ANVIL, ARROW, BELL, CHIME, ORB, LEVEL_UP, BREAK, BASS, HARP, FLUTE, XYLOPHONE
    }
}

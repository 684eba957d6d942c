/*
 * Keeps one HUD config in static state, shared by every caller, and stores it as pretty-printed
 * JSON in armorhud.json. load replaces the config with the parsed file when possible, then
 * sanitizes and writes it back at once, so the file on disk holds the cleaned values. save
 * sanitizes before every write. getConfig hands out the live object, so edits made through it
 * apply immediately but reach disk only on the next save.
 */
package calvaria.mamtak.armor.client.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.util.Mth;

/**
 * Loads and persists the HUD configuration as JSON ({@code armorhud.json} in the config directory),
 * and sanitizes out-of-range or missing values.
 */
public final class ArmorHudConfigManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH =
            FabricLoader.getInstance().getConfigDir().resolve("armorhud.json");

    /**
     * Starts as defaults so getConfig returns a usable object even before load runs.
     */
    private static ArmorHudConfig config = new ArmorHudConfig();

    private ArmorHudConfigManager() {}

    /** Loads the config from disk (or defaults on a first run / parse error). */
    public static void load() {
        if (Files.exists(CONFIG_PATH)) {
            try {
                String json = Files.readString(CONFIG_PATH);
                ArmorHudConfig loaded = GSON.fromJson(json, ArmorHudConfig.class);
                // Gson yields null for an empty file; in that case the current config is kept.
                if (loaded != null) {
                    config = loaded;
                }
            } catch (Exception ignored) {
                // Any read or parse failure falls back to defaults, and the save below then
                // overwrites the unreadable file.
                config = new ArmorHudConfig();
            }
        }
        // Runs even when no file existed, so the first launch creates the file filled with
        // defaults.
        sanitize();
        save();
    }

    /** Sanitizes and writes the current config to disk. */
    public static void save() {
        sanitize();
        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            // A failed write is swallowed; the in-memory config stays active but unsaved.
            Files.writeString(CONFIG_PATH, GSON.toJson(config));
        } catch (IOException ignored) {}
    }

    public static ArmorHudConfig getConfig() {
        return config;
    }

    /** Resets the active config to defaults in place (keeps the same object). */
    public static void reset() {
        // Copying defaults into the existing instance keeps references obtained from getConfig
        // pointing at the live config; nothing is written until save is called.
        config.copyFrom(new ArmorHudConfig());
    }

    /** Clamps numeric values and replaces missing values with defaults. */
    private static void sanitize() {
        if (config == null) {
            config = new ArmorHudConfig();
        }
        ArmorHudConfig defaults = new ArmorHudConfig();
        // Any reference field left null, for example by an explicit null in the JSON, takes the
        // value from a fresh default instance.
        if (config.position == null) config.position = defaults.position;
        if (config.orientation == null) config.orientation = defaults.orientation;
        if (config.order == null) config.order = defaults.order;
        if (config.style == null) config.style = defaults.style;
        if (config.theme == null) config.theme = defaults.theme;
        if (config.borderColor == null) config.borderColor = defaults.borderColor;
        if (config.readoutColor == null) config.readoutColor = defaults.readoutColor;
        if (config.slotStyle == null) config.slotStyle = defaults.slotStyle;
        if (config.durability == null) config.durability = defaults.durability;
        if (config.alertSound == null) config.alertSound = defaults.alertSound;
        if (config.durabilityColor == null) config.durabilityColor = defaults.durabilityColor;
        if (config.warningStyle == null) config.warningStyle = defaults.warningStyle;
        if (config.warningColor == null) config.warningColor = defaults.warningColor;

        // Out-of-range numbers are pulled to the nearest bound: a scale of 300 becomes 200, and -5
        // becomes 50.
        config.scale = Mth.clamp(config.scale, 50, 200);
        config.spacing = Mth.clamp(config.spacing, 0, 12);
        config.offsetX = Mth.clamp(config.offsetX, -4096, 4096);
        config.offsetY = Mth.clamp(config.offsetY, -4096, 4096);
        config.alertVolume = Mth.clamp(config.alertVolume, 0, 100);
        config.opacity = Mth.clamp(config.opacity, 0, 100);
        config.warningThreshold = Mth.clamp(config.warningThreshold, 0, 100);
        config.themeHue = Mth.clamp(config.themeHue, 0, 359);
        config.themeSaturation = Mth.clamp(config.themeSaturation, 0, 100);
        // Brightness has a nonzero floor (3 for the theme, 5 for warnings), unlike the other
        // percentage fields, which may reach 0.
        config.themeBrightness = Mth.clamp(config.themeBrightness, 3, 100);
        config.warningHue = Mth.clamp(config.warningHue, 0, 359);
        config.warningSaturation = Mth.clamp(config.warningSaturation, 0, 100);
        config.warningBrightness = Mth.clamp(config.warningBrightness, 5, 100);
    }
}

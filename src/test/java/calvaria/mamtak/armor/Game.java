package calvaria.mamtak.armor;

import calvaria.mamtak.armor.client.config.ArmorHudConfig;
import calvaria.mamtak.armor.client.config.ArmorHudConfigManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;

/**
 * The stand-in game, started the host's way once per test JVM in {@code target/games/<name>}, with
 * what it prints to standard output kept for the test to read.
 */
final class Game {
    /**
     * One game per JVM. After the first start, later calls ignore their test class and config.
     */
    private static Game game;

    final Minecraft client;
    final Path dir;
    private final Main main;
    /**
     * StringBuffer's methods are synchronized.
     */
    private final StringBuffer printed = new StringBuffer();

    private Game(Path dir, String configJson) throws Exception {
        this.dir = dir;
        if (Files.exists(dir)) {
            try (Stream<Path> files = Files.walk(dir)) {
                // Reverse order deletes files before the directories that hold them.
                for (Path file : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(file);
            }
        }
        if (configJson != null) {
            Files.createDirectories(dir.resolve("config"));
            Files.writeString(dir.resolve("config/armorhud.json"), configJson);
        }
        PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                // Each byte still reaches the real console; the copy only collects it for take().
                out.write(b);
                // A single byte is stored as one char, with no decoding.
                printed.append((char) b);
            }

            @Override
            public void write(byte[] bytes, int off, int len) {
                out.write(bytes, off, len);
                printed.append(new String(bytes, off, len, StandardCharsets.UTF_8));
            }
        }, true));
        client = Main.boot(dir);
        main = new Main(client);
    }

    /** The game of this JVM, started for {@code test} on an empty game directory. */
    static Game start(Class<?> test) throws Exception {
        return start(test, null);
    }

    /** As {@link #start(Class)}, with {@code configJson} already in {@code config/armorhud.json}. */
    static Game start(Class<?> test, String configJson) throws Exception {
        // configJson counts only on the first start of the JVM.
        if (game == null) game = new Game(Path.of("target/games", test.getSimpleName()), configJson);
        return game;
    }

    /** The player's actions, one a line as the host reads them. */
    Game act(String... lines) throws Exception {
        for (String line : lines) main.act(line);
        return this;
    }

    /** The lines printed since the last call that start with {@code prefix}; forgets all printed so far. */
    List<String> take(String prefix) {
        List<String> lines = new ArrayList<>();
        for (String line : printed.toString().split("\n")) {
            // strip() also removes a trailing carriage return left over by the split.
            if (line.startsWith(prefix)) lines.add(line.strip());
        }
        // Clears every line, including those that did not match the prefix.
        printed.setLength(0);
        return lines;
    }

    ArmorHudConfig config() {
        return ArmorHudConfigManager.getConfig();
    }

    Path configFile() {
        return dir.resolve("config/armorhud.json");
    }

    JsonObject file() throws Exception {
        return JsonParser.parseString(Files.readString(configFile())).getAsJsonObject();
    }

    BufferedImage frame() {
        return client.getFrame();
    }

    /**
     * Whether anything but the sky is drawn in the GUI rectangle {@code [x1, x2) x [y1, y2)} of the
     * last frame: the sky has one colour a row, so a row of more than one colour holds something.
     */
    boolean drawn(int x1, int y1, int x2, int y2) {
        BufferedImage frame = frame();
        // GUI coordinates are doubled to window pixels, which assumes a GUI scale of 2.
        for (int y = y1 * 2; y < y2 * 2; y++) {
            for (int x = x1 * 2; x < x2 * 2; x++) {
                // Compares each pixel with the first one of its row, in line with the
                // one-colour-a-row rule for the sky.
                if (frame.getRGB(x, y) != frame.getRGB(x1 * 2, y)) return true;
            }
        }
        return false;
    }
}

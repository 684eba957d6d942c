// Stand-in for Minecraft 1.21.11 (the game): just enough for the mod to run; see README.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.lwjgl.glfw.GLFW;

/**
 * The client's start: {@code --gameDir DIR}, a player in a world, the mods loaded, then the
 * player's actions from standard input, one a line (see the README).
 */
public final class Main {
    private final Minecraft client;
    private final Map<String, Item> items = new HashMap<>();
    private double mouseX;
    private double mouseY;
    private int button;

    public Main(Minecraft client) {
        this.client = client;
        for (Item item : new Item[] {Items.NETHERITE_HELMET, Items.DIAMOND_CHESTPLATE, Items.DIAMOND_LEGGINGS, Items.IRON_BOOTS}) {
            items.put(item.getId(), item);
        }
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        Path gameDir = Path.of(".");
        // Only --gameDir is read and every other argument is ignored, whereas the game's own
        // launcher parses many options, such as the player's name and the version.
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--gameDir")) gameDir = Path.of(args[i + 1]);
        }
        Main game = new Main(boot(gameDir));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!line.isBlank() && !line.strip().startsWith("#")) game.act(line.strip());
        }
    }

    /** Creates the game with a player in a world, and loads the mods into it. */
    public static Minecraft boot(Path gameDir) throws Exception {
        Minecraft client = new Minecraft();
        // The player and the world exist from boot here, while in the game both stay null until a
        // world is joined.
        client.player = new LocalPlayer();
        client.level = new ClientLevel();
        FabricLoader.launch(gameDir);
        return client;
    }

    /** One action of the player's. */
    public void act(String line) throws Exception {
        String[] a = line.split("\\s+");
        switch (a[0]) {
            case "wear" -> client.player.setItemSlot(EquipmentSlot.valueOf(a[1].toUpperCase(Locale.ROOT)), stack(a));
            case "hand" -> client.player.setMainArm(HumanoidArm.valueOf(a[1].toUpperCase(Locale.ROOT)));
            case "key" -> key(a[1]);
            case "click" -> {
                move(a);
                button = a.length > 3 ? Integer.parseInt(a[3]) : 0;
                if (client.screen != null) client.screen.mouseClicked(mouse(), false);
            }
            case "drag" -> {
                double fromX = mouseX;
                double fromY = mouseY;
                move(a);
                if (client.screen != null) client.screen.mouseDragged(mouse(), mouseX - fromX, mouseY - fromY);
            }
            case "release" -> {
                move(a);
                if (client.screen != null) client.screen.mouseReleased(mouse());
            }
            case "scroll" -> {
                move(a);
                if (client.screen != null) client.screen.mouseScrolled(mouseX, mouseY, 0, Double.parseDouble(a[3]));
            }
            case "run" -> run(Long.parseLong(a[1]));
            case "shot" -> {
                if (client.getFrame() == null) client.renderFrame((int) mouseX, (int) mouseY);
                ImageIO.write(client.getFrame(), "png", new File(a[1]));
            }
            default -> System.err.println("unknown action: " + line);
        }
    }

    private ItemStack stack(String[] a) {
        if (a[2].equals("air")) return ItemStack.EMPTY;
        int maxDamage = Integer.parseInt(a[3]);
        ItemStack stack = new ItemStack(items.computeIfAbsent(a[2], id -> new Item(id, maxDamage)));
        stack.setDamageValue(Integer.parseInt(a[4]));
        return stack;
    }

    private void key(String name) {
        int key = switch (name) {
            case "tab" -> GLFW.GLFW_KEY_TAB;
            case "escape" -> GLFW.GLFW_KEY_ESCAPE;
            case "f1" -> GLFW.GLFW_KEY_F1;
            default -> Character.toUpperCase(name.charAt(0)); // GLFW codes letters and digits as ASCII
        };
        if (client.screen != null) {
            client.screen.keyPressed(new KeyEvent(key, 0, 0));
        } else if (key == GLFW.GLFW_KEY_F1) {
            client.options.hideGui = !client.options.hideGui;
        } else {
            KeyMapping.click(key);
        }
    }

    private void move(String[] a) {
        mouseX = Double.parseDouble(a[1]);
        mouseY = Double.parseDouble(a[2]);
    }

    private MouseButtonEvent mouse() {
        return new MouseButtonEvent(mouseX, mouseY, new MouseButtonInfo(button, 0));
    }

    /** Real time: a client tick every 50 ms and a frame about every 16 ms. */
    private void run(long millis) throws InterruptedException {
        long now = System.nanoTime();
        long end = now + millis * 1_000_000L;
        long nextTick = now;
        long nextFrame = now;
        while (now < end) {
            if (now >= nextTick) {
                client.tick();
                nextTick += 50_000_000L;
            }
            if (now >= nextFrame) {
                client.renderFrame((int) mouseX, (int) mouseY);
                nextFrame = Math.max(nextFrame + 16_666_667L, System.nanoTime());
            }
            Thread.sleep(1);
            now = System.nanoTime();
        }
    }
}

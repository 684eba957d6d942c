// Stand-in for Fabric (the loader and its API): just enough for the mod to run; see README.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

public final class FabricLoader {
    private static FabricLoader instance;

    private final Path gameDir;

    private FabricLoader(Path gameDir) {
        this.gameDir = gameDir;
    }

    public static FabricLoader getInstance() {
        // This stub gives null until launch runs; Fabric's loader always has an instance.
        return instance;
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    /**
     * Host side: reads every fabric.mod.json on the classpath, creates the entrypoints it names,
     * and calls each main one, then each client one.
     */
    public static void launch(Path gameDir) throws Exception {
        instance = new FabricLoader(gameDir);
        List<Object> main = new ArrayList<>();
        List<Object> client = new ArrayList<>();
        for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
                if (entrypoints == null) continue;
                create(entrypoints, "main", main);
                create(entrypoints, "client", client);
            }
        }
        for (Object entry : main) ((ModInitializer) entry).onInitialize();
        for (Object entry : client) ((ClientModInitializer) entry).onInitializeClient();
    }

    private static void create(JsonObject entrypoints, String kind, List<Object> out) throws Exception {
        if (!entrypoints.has(kind)) return;
        for (JsonElement element : entrypoints.getAsJsonArray(kind)) {
            String name = element.isJsonObject()
                    ? element.getAsJsonObject().get("value").getAsString() : element.getAsString();
            // Entries are built only through a no-argument constructor. Fabric also accepts
            // "Class::member" references and language adapters.
            out.add(Class.forName(name).getDeclaredConstructor().newInstance());
        }
    }
}

// Stand-in for Fabric (the loader and its API): just enough for the mod to run; see README.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}

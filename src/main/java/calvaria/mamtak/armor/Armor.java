/*
 * Common mod entry point whose initialization does nothing here.
 */
package calvaria.mamtak.armor;

import net.fabricmc.api.ModInitializer;

public class Armor implements ModInitializer {
    @Override
    public void onInitialize() {}
}

// Stand-in for Minecraft 1.21.11 (the game): just enough for the mod to run; see README.
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;

public final class InputConstants {
    public static final int KEY_ESCAPE = GLFW.GLFW_KEY_ESCAPE;

    private InputConstants() {}
}

// Stand-in for Minecraft 1.21.11 (the game): just enough for the mod to run; see README.
package com.mojang.blaze3d.pipeline;

/** A named way of drawing; the stand-in draws every pipeline alike. */
public record RenderPipeline(String name) {}

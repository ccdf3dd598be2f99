/*
 * Stand-in for the Bukkit API: an RGB colour. It prints as #RRGGBB so that the stand-in server can
 * show a firework's palette.
 */
package org.bukkit;

/**
 * An RGB colour.
 */
public final class Color {

    public static final Color WHITE = fromRGB(0xFFFFFF);

    private final int rgb;

    private Color(int rgb) {
        this.rgb = rgb;
    }

    public static Color fromRGB(int rgb) {
        return new Color(rgb);
    }

    @Override
    public String toString() {
        return String.format("#%06X", rgb);
    }
}

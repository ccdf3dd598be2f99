/*
 * Stand-in for the Bukkit API: chat colours. Each prints as the section sign and its code, which
 * the stand-in console strips before it prints a message.
 */
package org.bukkit;

/**
 * Colour codes for chat messages.
 */
public enum ChatColor {
    RED('c'), GREEN('a'), GOLD('6'), YELLOW('e'), WHITE('f');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}

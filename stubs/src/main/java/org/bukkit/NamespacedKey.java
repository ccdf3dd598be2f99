/*
 * Stand-in for the Bukkit API: a key owned by a plug-in, written "pluginname:key". The stand-in's
 * persistent data is stored under that text.
 */
package org.bukkit;

import java.util.Locale;

import org.bukkit.plugin.Plugin;

/**
 * A key in the plug-in's namespace.
 */
public final class NamespacedKey {

    private final String text;

    public NamespacedKey(Plugin plugin, String key) {
        this.text = plugin.getName().toLowerCase(Locale.ROOT) + ":" + key;
    }

    @Override
    public String toString() {
        return text;
    }
}

/*
 * Stand-in for the Bukkit API: where listeners are registered. The stand-in server implements it.
 */
package org.bukkit.plugin;

import org.bukkit.event.Listener;

/**
 * Registers listeners.
 */
public interface PluginManager {

    /** Registers every @EventHandler method of the listener. */
    void registerEvents(Listener listener, Plugin plugin);
}

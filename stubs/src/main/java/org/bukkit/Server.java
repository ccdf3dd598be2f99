/*
 * Stand-in for the Bukkit API: the server a plug-in runs in. The stand-in server implements it.
 */
package org.bukkit;

import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * The running server.
 */
public interface Server {

    PluginManager getPluginManager();

    BukkitScheduler getScheduler();
}

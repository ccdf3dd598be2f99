/*
 * Stand-in for the Bukkit API: runs tasks on the server's main thread. The stand-in server
 * implements it.
 */
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/**
 * Schedules tasks.
 */
public interface BukkitScheduler {

    /** Runs the task on the main thread after delay ticks. */
    BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);
}

/*
 * Stand-in for the Bukkit API: a scheduled task.
 */
package org.bukkit.scheduler;

/**
 * A scheduled task.
 */
public interface BukkitTask {
}

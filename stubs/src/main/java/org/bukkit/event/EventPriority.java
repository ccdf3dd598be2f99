/*
 * Stand-in for the Bukkit API: the order handlers run in, lowest first.
 */
package org.bukkit.event;

/**
 * Handler order, first to last.
 */
public enum EventPriority {
    NORMAL, HIGHEST
}

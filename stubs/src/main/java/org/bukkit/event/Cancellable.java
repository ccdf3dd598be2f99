/*
 * Stand-in for the Bukkit API: an event that a handler can cancel.
 */
package org.bukkit.event;

/**
 * An event that can be cancelled.
 */
public interface Cancellable {

    boolean isCancelled();

    void setCancelled(boolean cancel);
}

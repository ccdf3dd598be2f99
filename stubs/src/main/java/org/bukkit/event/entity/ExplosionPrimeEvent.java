/*
 * Stand-in for the Bukkit API: an entity is about to explode. Cancelling it stops the blast.
 */
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/**
 * An entity is about to explode.
 */
public class ExplosionPrimeEvent extends Event implements Cancellable {

    private final Entity entity;
    private boolean cancelled;

    public ExplosionPrimeEvent(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}

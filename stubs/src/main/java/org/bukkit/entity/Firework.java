/*
 * Stand-in for the Bukkit API: a firework rocket.
 */
package org.bukkit.entity;

import org.bukkit.inventory.meta.FireworkMeta;

/**
 * A firework rocket.
 */
public interface Firework extends Entity {

    /** Returns a copy of its effects and power. */
    FireworkMeta getFireworkMeta();

    void setFireworkMeta(FireworkMeta meta);

    void detonate();
}

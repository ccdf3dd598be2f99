/*
 * Stand-in for the Bukkit API: a creeper, charged or not.
 */
package org.bukkit.entity;

/**
 * A creeper.
 */
public interface Creeper extends Entity {

    boolean isPowered();
}

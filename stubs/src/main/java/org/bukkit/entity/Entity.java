/*
 * Stand-in for the Bukkit API: something that lives in a world. The stand-in server implements it.
 */
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.persistence.PersistentDataContainer;

/**
 * An entity in a world.
 */
public interface Entity {

    World getWorld();

    /** Returns a copy of its location. */
    Location getLocation();

    UUID getUniqueId();

    void remove();

    boolean isValid();

    void setSilent(boolean flag);

    PersistentDataContainer getPersistentDataContainer();
}

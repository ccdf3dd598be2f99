/*
 * Stand-in for the Bukkit API: a world. The stand-in server implements it.
 */
package org.bukkit;

import java.util.function.Consumer;

import org.bukkit.entity.Entity;

/**
 * A world holding entities.
 */
public interface World {

    String getName();

    /** Makes an entity, runs the function on it, then adds it to the world. */
    <T extends Entity> T spawn(Location location, Class<T> clazz, Consumer<? super T> function);

    /** Makes an explosion that hurts entities within power blocks. */
    boolean createExplosion(Location loc, float power, boolean setFire, boolean breakBlocks, Entity source);

    void playSound(Location location, String sound, SoundCategory category, float volume, float pitch);
}

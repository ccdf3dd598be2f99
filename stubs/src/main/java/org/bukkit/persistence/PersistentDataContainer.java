/*
 * Stand-in for the Bukkit API: data that plug-ins keep on an entity. The stand-in server
 * implements it.
 */
package org.bukkit.persistence;

import org.bukkit.NamespacedKey;

/**
 * Keyed data on an entity.
 */
public interface PersistentDataContainer {

    <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value);

    <P, C> boolean has(NamespacedKey key, PersistentDataType<P, C> type);
}

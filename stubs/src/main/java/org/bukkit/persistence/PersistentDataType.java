/*
 * Stand-in for the Bukkit API: the kind of a value stored in a persistent data container.
 */
package org.bukkit.persistence;

/**
 * A stored value's kind.
 *
 * @param <P> the stored form
 * @param <C> the form the caller uses
 */
public interface PersistentDataType<P, C> {

    PersistentDataType<Byte, Byte> BYTE = new PersistentDataType<>() {
    };
}

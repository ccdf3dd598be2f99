/*
 * Stand-in for the Bukkit API: the volume slider a sound belongs to.
 */
package org.bukkit;

/**
 * Sound categories.
 */
public enum SoundCategory {
    HOSTILE
}

/*
 * Stand-in for the Bukkit API: a firework's effects and flight power. The stand-in server
 * implements it.
 */
package org.bukkit.inventory.meta;

import org.bukkit.FireworkEffect;

/**
 * A firework's effects and power.
 */
public interface FireworkMeta {

    void clearEffects();

    void addEffect(FireworkEffect effect);

    void setPower(int power);
}

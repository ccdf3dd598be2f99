/*
 * Stand-in for the Bukkit API: a loaded plug-in. Its name gives its keys their namespace.
 */
package org.bukkit.plugin;

/**
 * A plug-in.
 */
public interface Plugin {

    String getName();
}

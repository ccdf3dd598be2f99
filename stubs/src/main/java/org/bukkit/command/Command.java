/*
 * Stand-in for the Bukkit API: a command that a plug-in declares.
 */
package org.bukkit.command;

/**
 * A command.
 */
public abstract class Command {
}

/*
 * Stand-in for the Bukkit API: who runs a command, such as the console.
 */
package org.bukkit.command;

/**
 * Who runs a command.
 */
public interface CommandSender {

    void sendMessage(String message);

    boolean hasPermission(String name);
}

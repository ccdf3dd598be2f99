/*
 * Stand-in for the Bukkit API: what offers completions for a command's last argument.
 */
package org.bukkit.command;

import java.util.List;

/**
 * Offers completions.
 */
public interface TabCompleter {

    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}

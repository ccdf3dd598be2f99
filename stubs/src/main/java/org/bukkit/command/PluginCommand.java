/*
 * Stand-in for the Bukkit API: a command declared in plugin.yml. The stand-in server runs it
 * through execute and tabComplete, which hand on to the plug-in's executor and tab completer.
 */
package org.bukkit.command;

import java.util.List;

/**
 * A plug-in's command.
 */
public final class PluginCommand extends Command {

    private CommandExecutor executor;
    private TabCompleter completer;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }

    /** Runs the executor; false when there is none. */
    public boolean execute(CommandSender sender, String label, String[] args) {
        return executor != null && executor.onCommand(sender, this, label, args);
    }

    /** Returns the tab completer's offers; none when there is no completer. */
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return completer == null ? List.of() : completer.onTabComplete(sender, this, alias, args);
    }
}

/*
 * Parses the plugin's command, checking a separate permission for each subcommand. Tab completion
 * lists only what the sender may use. Reading settings goes through the plugin's current parsed
 * config. Changing them goes through the raw config file: the value is written, saved to disk, and
 * then reparsed so the listener sees it on the next creeper. Input is validated before anything is
 * written, so a rejected value leaves both the file and the live settings unchanged.
 */
package io.sr26.creeperconfetti.spigot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/**
 * Handles {@code /creeperconfetti info|reload|set}.
 */
public class CreeperConfettiCommand implements CommandExecutor, TabCompleter {

    /**
     * Options that the set subcommand accepts, also offered as tab completions in this order.
     */
    private static final List<String> SETTABLE_OPTIONS =
            List.of("confettiChance", "cheerChance", "damagePlayers");

    private final CreeperConfettiPlugin plugin;

    public CreeperConfettiCommand(CreeperConfettiPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // onCommand always returns true, so Bukkit never prints the plugin.yml usage text. Bare or
        // unknown subcommands get this class's own usage line instead.
        if (args.length == 0) {
            sendUsage(sender, label);
            return true;
        }
        // Subcommands match case-insensitively through Locale.ROOT, so "RELOAD" works and the
        // result does not depend on the server's locale.
        String sub = args[0].toLowerCase(Locale.ROOT);
        switch (sub) {
            case "reload" -> handleReload(sender);
            case "info" -> handleInfo(sender);
            case "set" -> handleSet(sender, label, args);
            default -> sendUsage(sender, label);
        }
        return true;
    }

    private void handleReload(CommandSender sender) {
        if (!sender.hasPermission("creeperconfetti.reload")) {
            sender.sendMessage(ChatColor.RED + "You do not have permission to reload Creeper Confetti.");
            return;
        }
        // Rereads the file from disk, discarding any unsaved in-memory edits, and swaps in a
        // freshly parsed settings object.
        plugin.reloadPluginConfig();
        sender.sendMessage(ChatColor.GREEN + "Creeper Confetti configuration reloaded.");
    }

    private void handleInfo(CommandSender sender) {
        if (!sender.hasPermission("creeperconfetti.info")) {
            sender.sendMessage(ChatColor.RED + "You do not have permission to view Creeper Confetti settings.");
            return;
        }
        SpigotConfig cfg = plugin.getPluginConfig();
        // Disabled worlds print in their stored lowercased form, in no fixed order because they
        // come from a set.
        String worlds = cfg.getDisabledWorlds().isEmpty()
                ? "(none)"
                : String.join(", ", cfg.getDisabledWorlds());
        // A null or blank sound is shown as disabled, matching the listener, which plays neither.
        String cheerSound = cfg.getCheerSound() == null || cfg.getCheerSound().isBlank()
                ? "(disabled)" : cfg.getCheerSound();
        String twinkleSound = cfg.getTwinkleSound() == null || cfg.getTwinkleSound().isBlank()
                ? "(disabled)" : cfg.getTwinkleSound();
        sender.sendMessage(ChatColor.GOLD + "=== Creeper Confetti v"
                + plugin.getDescription().getVersion() + " ===");
        sender.sendMessage(ChatColor.YELLOW + "confettiChance: " + ChatColor.WHITE + cfg.getConfettiChance() + "%");
        sender.sendMessage(ChatColor.YELLOW + "cheerChance: " + ChatColor.WHITE + cfg.getCheerChance() + "%");
        sender.sendMessage(ChatColor.YELLOW + "damagePlayers: " + ChatColor.WHITE + cfg.isDamagePlayers());
        sender.sendMessage(ChatColor.YELLOW + "cheerSound: " + ChatColor.WHITE + cheerSound);
        sender.sendMessage(ChatColor.YELLOW + "twinkleSound: " + ChatColor.WHITE + twinkleSound);
        sender.sendMessage(ChatColor.YELLOW + "detonateDelayTicks: " + ChatColor.WHITE + cfg.getDetonateDelayTicks());
        sender.sendMessage(ChatColor.YELLOW + "disabledWorlds: " + ChatColor.WHITE + worlds);
        sender.sendMessage(ChatColor.YELLOW + "colorCombos: " + ChatColor.WHITE
                + cfg.getColorCombos().size() + " palettes");
    }

    private void handleSet(CommandSender sender, String label, String[] args) {
        if (!sender.hasPermission("creeperconfetti.set")) {
            sender.sendMessage(ChatColor.RED + "You do not have permission to modify Creeper Confetti settings.");
            return;
        }
        // Exactly three arguments are required: "set", the option and the value. So "set
        // cheerChance" alone, or extra trailing words, prints the set usage.
        if (args.length != 3) {
            sender.sendMessage(ChatColor.YELLOW + "Usage: /" + label
                    + " set <confettiChance|cheerChance|damagePlayers> <value>");
            return;
        }
        String option = args[1];
        String rawValue = args[2];
        // Option names match case-insensitively but are stored under their canonical key, so
        // "CONFETTICHANCE 40" writes confettiChance: 40.
        if (option.equalsIgnoreCase("confettiChance") || option.equalsIgnoreCase("cheerChance")) {
            String key = option.equalsIgnoreCase("confettiChance") ? "confettiChance" : "cheerChance";
            int parsed;
            try {
                parsed = Integer.parseInt(rawValue);
            } catch (NumberFormatException e) {
                sender.sendMessage(ChatColor.RED + "Value must be an integer between 0 and 100.");
                return;
            }
            // The 0–100 range matches the clamp SpigotConfig applies when parsing. For example,
            // "150" is rejected here rather than stored and silently clamped to 100.
            if (parsed < 0 || parsed > 100) {
                sender.sendMessage(ChatColor.RED + "Value must be between 0 and 100.");
                return;
            }
            // Order matters: write, save, then reload. Reloading before saving would reread the
            // old file and lose the change.
            plugin.getConfig().set(key, parsed);
            plugin.saveConfig();
            plugin.reloadPluginConfig();
            sender.sendMessage(ChatColor.GREEN + "Set " + key + " to " + parsed + "%.");
            return;
        }
        if (option.equalsIgnoreCase("damagePlayers")) {
            // Checked explicitly because Boolean.parseBoolean turns anything other than "true"
            // into false, so "yes" would otherwise store false.
            if (!rawValue.equalsIgnoreCase("true") && !rawValue.equalsIgnoreCase("false")) {
                sender.sendMessage(ChatColor.RED + "Value must be true or false.");
                return;
            }
            boolean parsed = Boolean.parseBoolean(rawValue);
            plugin.getConfig().set("damagePlayers", parsed);
            plugin.saveConfig();
            plugin.reloadPluginConfig();
            sender.sendMessage(ChatColor.GREEN + "Set damagePlayers to " + parsed + ".");
            return;
        }
        sender.sendMessage(ChatColor.RED + "Unknown option '" + option
                + "'. Valid options: confettiChance, cheerChance, damagePlayers.");
    }

    private void sendUsage(CommandSender sender, String label) {
        sender.sendMessage(ChatColor.YELLOW + "Usage: /" + label + " <info|reload|set>");
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Suggestions follow the same permissions as execution, so a sender only sees subcommands
        // they may run.
        if (args.length == 1) {
            List<String> subs = new ArrayList<>();
            if (sender.hasPermission("creeperconfetti.info")) subs.add("info");
            if (sender.hasPermission("creeperconfetti.reload")) subs.add("reload");
            if (sender.hasPermission("creeperconfetti.set")) subs.add("set");
            return filterPrefix(subs, args[0]);
        }
        if (args.length == 2 && args[0].equalsIgnoreCase("set")
                && sender.hasPermission("creeperconfetti.set")) {
            return filterPrefix(SETTABLE_OPTIONS, args[1]);
        }
        if (args.length == 3 && args[0].equalsIgnoreCase("set")
                && sender.hasPermission("creeperconfetti.set")) {
            if (args[1].equalsIgnoreCase("damagePlayers")) {
                return filterPrefix(List.of("true", "false"), args[2]);
            }
            if (args[1].equalsIgnoreCase("confettiChance") || args[1].equalsIgnoreCase("cheerChance")) {
                // These chance suggestions are sample values only; any integer from 0 to 100 is
                // accepted.
                return filterPrefix(List.of("0", "25", "50", "75", "100"), args[2]);
            }
        }
        return Collections.emptyList();
    }

    /**
     * Case-insensitive prefix match that keeps each candidate's original casing. An empty prefix
     * returns every candidate, and "co" yields confettiChance.
     */
    private static List<String> filterPrefix(List<String> candidates, String prefix) {
        String lower = prefix.toLowerCase(Locale.ROOT);
        List<String> matches = new ArrayList<>();
        for (String candidate : candidates) {
            if (candidate.toLowerCase(Locale.ROOT).startsWith(lower)) {
                matches.add(candidate);
            }
        }
        return matches;
    }
}

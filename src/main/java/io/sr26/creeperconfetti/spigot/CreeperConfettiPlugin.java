/*
 * Wires the plugin together when it is enabled. It makes sure a config file exists, parses it into
 * a SpigotConfig, creates the marker key for confetti fireworks, registers the listener and
 * attaches the command. The listener and command both hold this instance and ask it for the
 * current config on each use, so replacing pluginConfig on reload updates both.
 */
package io.sr26.creeperconfetti.spigot;

import org.bukkit.NamespacedKey;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point.
 */
public class CreeperConfettiPlugin extends JavaPlugin {

    private SpigotConfig pluginConfig;
    private NamespacedKey confettiFireworkKey;

    @Override
    public void onEnable() {
        // Writes the default config.yml only if none exists, so a first start still has a file to
        // read.
        saveDefaultConfig();
        pluginConfig = new SpigotConfig(getConfig(), getLogger());
        confettiFireworkKey = new NamespacedKey(this, "confetti_firework");

        getServer().getPluginManager().registerEvents(new ConfettiListener(this), this);

        var command = getCommand("creeperconfetti");
        // getCommand returns null when the command is not declared in plugin.yml; in that case
        // only the listener runs.
        if (command != null) {
            CreeperConfettiCommand executor = new CreeperConfettiCommand(this);
            command.setExecutor(executor);
            command.setTabCompleter(executor);
        }
    }

    /**
     * Returns the active Spigot plugin configuration (confettiChance, cheerChance, colorCombos, etc.).
     */
    public SpigotConfig getPluginConfig() {
        return pluginConfig;
    }

    /**
     * PDC key for confetti fireworks. Marks displays we spawned so we can cancel their detonation damage.
     *
     * <p>This prevents player damage from confetti even when {@code damagePlayers} is enabled for creeper blasts.
     */
    public NamespacedKey getConfettiFireworkKey() {
        return confettiFireworkKey;
    }

    /**
     * Reloads {@code config.yml} and reparses Spigot-specific settings and color combos.
     */
    public void reloadPluginConfig() {
        reloadConfig();
        // Builds a new object rather than changing the old one, so code still holding the previous
        // settings keeps a consistent set.
        pluginConfig = new SpigotConfig(getConfig(), getLogger());
    }
}

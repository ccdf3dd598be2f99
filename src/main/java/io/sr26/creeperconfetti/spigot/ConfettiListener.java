/*
 * Intercepts creeper explosions just before they happen. For creepers picked by the configured
 * chance, it cancels the blast and stages sounds plus plugin-tagged fireworks at the creeper's
 * spot, then removes the creeper. Settings are fetched from the plugin on every event, so a reload
 * takes effect on the next creeper. Every firework spawned here carries a persistent-data marker,
 * and a second handler uses that marker to cancel any damage those fireworks deal.
 */
package io.sr26.creeperconfetti.spigot;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.SoundCategory;
import org.bukkit.World;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Firework;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.ExplosionPrimeEvent;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.persistence.PersistentDataType;

/**
 * Replaces Creeper explosions with a confetti firework display.
 */
public class ConfettiListener implements Listener {

    private final CreeperConfettiPlugin plugin;

    public ConfettiListener(CreeperConfettiPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onExplosionPrime(ExplosionPrimeEvent event) {
        // Other explosion sources, such as TNT, pass through untouched.
        if (!(event.getEntity() instanceof Creeper creeper)) {
            return;
        }

        SpigotConfig config = plugin.getPluginConfig();
        World world = creeper.getWorld();
        if (config.isWorldDisabled(world.getName())) {
            return;
        }

        // The roll is seeded from the creeper's UUID, so the same creeper gets the same outcome
        // every time it primes.
        if (!SpigotConfig.willExplodeToConfetti(creeper.getUniqueId(), config.getConfettiChance())) {
            return;
        }

        // Cancelling stops the vanilla blast, and everything after this rebuilds the effect by
        // hand.
        event.setCancelled(true);

        Location loc = creeper.getLocation();

        // When damage is on, a replacement explosion hurts nearby entities but sets no fire and
        // breaks no blocks. A charged creeper gets radius 6 instead of 3.
        if (config.isDamagePlayers()) {
            float radius = creeper.isPowered() ? 6f : 3f;
            world.createExplosion(loc, radius, false, false, creeper);
        }

        ThreadLocalRandom rand = ThreadLocalRandom.current();
        String cheerSound = config.getCheerSound();
        // nextInt(100) yields 0–99, so a cheerChance of 5 plays the cheer for rolls 0–4, about one
        // explosion in twenty.
        if (cheerSound != null && !cheerSound.isBlank() && rand.nextInt(100) < config.getCheerChance()) {
            world.playSound(loc, cheerSound, SoundCategory.HOSTILE, 2.0f, 1.0f);
        }
        String twinkleSound = config.getTwinkleSound();
        if (twinkleSound != null && !twinkleSound.isBlank()) {
            world.playSound(loc, twinkleSound, SoundCategory.HOSTILE, 1.0f, 1.0f);
        }

        // clone() is needed because Location.add changes the location in place. Charged creepers
        // get a second, creeper-shaped burst two blocks higher.
        spawnConfettiFirework(world, loc.clone().add(0, 0.5, 0), false, config);
        if (creeper.isPowered()) {
            spawnConfettiFirework(world, loc.clone().add(0, 2.5, 0), true, config);
        }

        // Removal comes last because the location and powered state were read from the creeper
        // above.
        creeper.remove();
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onConfettiFireworkDamage(EntityDamageByEntityEvent event) {
        if (!(event.getDamager() instanceof Firework firework)) {
            return;
        }
        // Only fireworks carrying the plugin's marker key have their damage cancelled, so other
        // fireworks still hurt as usual.
        if (firework.getPersistentDataContainer()
                .has(plugin.getConfettiFireworkKey(), PersistentDataType.BYTE)) {
            event.setCancelled(true);
        }
    }

    private void spawnConfettiFirework(World world, Location location, boolean powered, SpigotConfig config) {
        List<List<Color>> combos = config.getColorCombos();
        // getColorCombos never returns an empty list, so nextInt always gets a positive bound.
        List<Color> colors = combos.get(ThreadLocalRandom.current().nextInt(combos.size()));

        FireworkEffect effect = FireworkEffect.builder()
                .with(powered ? FireworkEffect.Type.CREEPER : FireworkEffect.Type.BURST)
                .withColor(colors)
                .flicker(true)
                .trail(false)
                .build();

        Firework firework = world.spawn(location, Firework.class, fw -> {
            FireworkMeta meta = fw.getFireworkMeta();
            meta.clearEffects();
            meta.addEffect(effect);
            // Power 0 gives the shortest flight, and silencing hides the launch noise.
            meta.setPower(0);
            fw.setFireworkMeta(meta);
            fw.setSilent(true);
            fw.getPersistentDataContainer().set(
                    plugin.getConfettiFireworkKey(), PersistentDataType.BYTE, (byte) 1);
        });

        int delay = config.getDetonateDelayTicks();
        // A delay of zero or less detonates at once. Otherwise a task detonates the firework
        // later, skipping it if it already exploded or was removed.
        if (delay <= 0) {
            firework.detonate();
        } else {
            // If the scheduler refuses the task with UnsupportedOperationException, the firework
            // detonates immediately instead of being left to fly.
            try {
                plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
                    if (firework.isValid()) {
                        firework.detonate();
                    }
                }, delay);
            } catch (UnsupportedOperationException e) {
                firework.detonate();
            }
        }
    }
}

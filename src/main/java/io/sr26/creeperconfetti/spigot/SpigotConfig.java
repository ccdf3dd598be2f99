/*
 * Turns the raw YAML configuration into an immutable settings snapshot, applying defaults, clamps
 * and normalization once at construction so readers never re-check values. Percentages are forced
 * into 0–100, the delay is floored at 0 and world names are lowercased. Palettes are parsed with
 * bad colors warned about and empty palettes dropped. A new instance is built on every reload
 * rather than updated. The static roll and parsers need no instance.
 */
package io.sr26.creeperconfetti.spigot;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.Color;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Reads {@code config.yml} for the Spigot plugin.
 *
 * <p>Supports {@code confettiChance}, {@code cheerChance} (percentages), {@code damagePlayers},
 * optional cheer {@code cheerSound}, optional {@code twinkleSound} while confetti is shown, a
 * {@code detonateDelayTicks} delay before the fireworks detonate, plus {@code colorCombos}
 * as hex palettes; invalid hex values warn and use white. {@code disabledWorlds} blocks the whole
 * plugin in named worlds. Ships with a single fallback palette when the list is empty or invalid.
 */
public class SpigotConfig {

    // used in the event we cannot find a color palette in the config file
    private static final List<Color> FALLBACK_COMBO = List.of(
            Color.fromRGB(0xE67E22),
            Color.fromRGB(0x00E0FF),
            Color.fromRGB(0x0FFF00),
            Color.fromRGB(0xFF00FF),
            Color.fromRGB(0xFFFF00)
    );

    private final int confettiChance;
    private final int cheerChance;
    private final boolean damagePlayers;
    private final String cheerSound;
    private final String twinkleSound;
    private final int detonateDelayTicks;
    private final Set<String> disabledWorlds;
    private final List<List<Color>> colorCombos;

    public SpigotConfig(FileConfiguration config, Logger logger) {
        // Each key falls back to its given default when missing, and out-of-range chances are
        // clamped rather than rejected.
        this.confettiChance = clampPercentage(config.getInt("confettiChance", 100));
        this.cheerChance = clampPercentage(config.getInt("cheerChance", 5));
        this.damagePlayers = config.getBoolean("damagePlayers", false);
        this.cheerSound = config.getString("cheerSound", "entity.player.levelup");
        this.twinkleSound = config.getString("twinkleSound", "");
        // Negative delays become 0, which the listener treats as detonating immediately.
        this.detonateDelayTicks = Math.max(0, config.getInt("detonateDelayTicks", 0));
        this.disabledWorlds = parseDisabledWorlds(config.getStringList("disabledWorlds"));
        this.colorCombos = parseColorCombos(config.getList("colorCombos"), logger);
    }

    public int getConfettiChance() {
        return confettiChance;
    }

    public int getCheerChance() {
        return cheerChance;
    }

    public boolean isDamagePlayers() {
        return damagePlayers;
    }

    public String getCheerSound() {
        return cheerSound;
    }

    public String getTwinkleSound() {
        return twinkleSound;
    }

    public int getDetonateDelayTicks() {
        return detonateDelayTicks;
    }

    public Set<String> getDisabledWorlds() {
        return disabledWorlds;
    }

    public boolean isWorldDisabled(String worldName) {
        // The input is lowercased to match the stored names, so "World_Nether" matches a
        // configured "world_nether". A null name is never disabled.
        return worldName != null && disabledWorlds.contains(worldName.toLowerCase(Locale.ROOT));
    }

    public List<List<Color>> getColorCombos() {
        return colorCombos;
    }

    /**
     * Rolls for confetti replacement using the creeper UUID as a deterministic seed.
     *
     * @return true when the creeper's stable seed rolls below confettiChance and chance is nonzero.
     */
    public static boolean willExplodeToConfetti(UUID entityId, int confettiChance) {
        // Masking clears the sign bit of the UUID's high 64 bits before seeding. The same UUID
        // always yields the same first nextInt(100), so the outcome is fixed per creeper. With
        // confettiChance 30, a creeper rolling 42 never turns to confetti and one rolling 12
        // always does.
        Random rand = new Random(entityId.getMostSignificantBits() & Long.MAX_VALUE);
        return rand.nextInt(100) < confettiChance && confettiChance != 0;
    }

    /**
     * Parses a hex color like {@code #FF0000} or {@code FF0000} into Bukkit's {@link Color} (RGB only).
     */
    static Color parseHexColor(String hex, Logger logger) {
        if (hex == null || hex.isBlank()) {
            return Color.WHITE;
        }
        // Strips surrounding whitespace and every '#', so "#ff8800" and "FF8800" parse alike,
        // since base-16 parsing accepts either case.
        String cleaned = hex.trim().replace("#", "");
        try {
            // Masking keeps the low 24 bits, so "1FF0000" becomes FF0000. Values above 7FFFFFFF
            // throw and fall back to white.
            return Color.fromRGB(Integer.parseInt(cleaned, 16) & 0xFFFFFF);
        } catch (NumberFormatException e) {
            // The logger may be null, in which case bad colors fall back to white silently.
            if (logger != null) {
                logger.warning("Invalid hex color '" + hex + "' in config.yml; defaulting to #FFFFFF.");
            }
            return Color.WHITE;
        }
    }

    /**
     * Lowercases and de-duplicates configured disabled world names.
     */
    static Set<String> parseDisabledWorlds(List<String> rawWorlds) {
        Set<String> normalized = new HashSet<>();
        if (rawWorlds != null) {
            for (String world : rawWorlds) {
                if (world != null && !world.isBlank()) {
                    normalized.add(world.trim().toLowerCase(Locale.ROOT));
                }
            }
        }
        // The returned copy is unmodifiable, so callers of getDisabledWorlds cannot alter the live
        // set.
        return Set.copyOf(normalized);
    }

    private static int clampPercentage(int value) {
        // Example: 150 becomes 100 and -5 becomes 0.
        return Math.max(0, Math.min(100, value));
    }

    /**
     * Parses {@code colorCombos}; logs warnings for bad hex and falls back to one default palette if none survive.
     */
    private static List<List<Color>> parseColorCombos(List<?> rawCombos, Logger logger) {
        List<List<Color>> combos = new ArrayList<>();
        if (rawCombos != null) {
            for (Object entry : rawCombos) {
                // Entries that are not lists are skipped. Each color goes through toString, so an
                // unquoted number that YAML read as an integer is still parsed as hex text.
                if (entry instanceof List<?> rawColors) {
                    List<Color> colors = new ArrayList<>();
                    for (Object rawColor : rawColors) {
                        if (rawColor != null) {
                            colors.add(parseHexColor(rawColor.toString(), logger));
                        }
                    }
                    // Palettes with no usable colors are dropped, because a firework effect
                    // requires at least one color.
                    if (!colors.isEmpty()) {
                        combos.add(List.copyOf(colors));
                    }
                }
            }
        }
        // Guarantees at least one palette, which the listener relies on when picking one at
        // random.
        if (combos.isEmpty()) {
            combos.add(FALLBACK_COMBO);
        }
        return List.copyOf(combos);
    }
}

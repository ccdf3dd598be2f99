/*
 * Starts the plug-in as the server does, through the stand-in server's own loading code with a
 * temporary data folder, and drives each job through console lines, events and ticks, reading
 * what the server prints.
 */
package io.sr26.creeperconfetti.spigot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;

import io.sr26.standin.StandinEntity;
import io.sr26.standin.StandinServer;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Firework;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test gets a fresh server and a freshly enabled plug-in, because JUnit makes a new instance
 * of this class per test and the server is built in a field initializer.
 */
class CreeperConfettiTest {

    /**
     * JUnit supplies an empty folder for each test; load puts the plug-in's data folder under it,
     * named after the plug-in.
     */
    @TempDir
    File plugins;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    /**
     * The stream flushes on every println, so printed.toString() already holds each line as soon
     * as a call returns.
     */
    private final StandinServer server = new StandinServer(new PrintStream(printed, true));
    /**
     * Kept so that tests can call execute and tabComplete with a sender other than the console,
     * which holds every permission.
     */
    private PluginCommand command;
    private File config;

    @BeforeEach
    void enable() throws Exception {
        // Loading runs onEnable, and the default config.yml is expected to exist as soon as it
        // returns.
        command = server.load(getClass().getClassLoader(), plugins).getCommand("creeperconfetti");
        config = new File(plugins, "CreeperConfetti/config.yml");
    }

    /** Runs console lines and returns what they printed. */
    private String run(String... lines) {
        // Resetting first drops the "Enabled" line and earlier output, so the result holds only
        // what these lines printed.
        printed.reset();
        for (String line : lines) {
            server.console(line);
        }
        return printed.toString();
    }

    /** Writes config.yml as an owner would, then reloads it. */
    private void configure(String yaml) throws Exception {
        // The whole file is replaced, so any key left out of yaml falls back to its default after
        // the reload.
        Files.writeString(config.toPath(), yaml);
        run("creeperconfetti reload");
    }

    @Test
    void enableWritesTheDefaultConfigOnceAndAttachesTheCommand() throws Exception {
        assertTrue(Files.readString(config.toPath()).contains("confettiChance: 100"));
        Files.writeString(config.toPath(), "cheerChance: 40\n");
        // A second server enabling over the same folder must keep the file that is already there
        // instead of writing the default again.
        new StandinServer(new PrintStream(printed, true)).load(getClass().getClassLoader(), plugins);
        assertEquals("cheerChance: 40\n", Files.readString(config.toPath()));
        assertTrue(run("creeperconfetti info").startsWith("=== Creeper Confetti v1.0.0 ==="));
    }

    @Test
    void creeperBurstsIntoHarmlessConfetti() throws Exception {
        configure("cheerChance: 100\ntwinkleSound: block.note\n");
        // Alex stands 2 blocks away, inside the firework's 5-block radius, so a damage event fires
        // for him.
        String out = run("player Alex world 2 64 0", "creeper world 0 64 0 charged");
        // The expected order is the cheer sound at volume 2, then the twinkle sound, then a
        // flickering burst 0.5 above the creeper whose damage event is cancelled.
        assertTrue(out.startsWith("Sound entity.player.levelup (HOSTILE, volume 2.0, pitch 1.0) at world (0.0, 64.0, 0.0)\n"
                + "Sound block.note (HOSTILE, volume 1.0, pitch 1.0) at world (0.0, 64.0, 0.0)\n"
                + "Firework detonates at world (0.0, 64.5, 0.0): [BURST [#E67E22, #00E0FF, #0FFF00, #FF00FF, #FFFF00]"
                + " flicker] power 0 silent\nAlex not hurt by Firework"), out);
        // A second firework, creeper-shaped, detonates 2.5 above the creeper.
        assertTrue(out.contains("at world (0.0, 66.5, 0.0): [CREEPER ["), out);
        assertTrue(out.endsWith("Charged creeper removed\n"), out);
        // The prime event was cancelled, so the server never called createExplosion.
        assertFalse(out.contains("Explosion"), out);
    }

    @Test
    void damageModeBlastHurtsWithoutFireOrBrokenBlocks() {
        String out = run("creeperconfetti set damagePlayers true", "player Alex world 5 64 0",
                "creeper world 0 64 0", "creeper world 0 64 0 charged");
        // Alex is 5 away and an uncharged blast reaches only 3, so no hurt line comes between the
        // explosion and the firework; no suffix follows "by Creeper", so the blast neither sets
        // fire nor breaks blocks.
        assertTrue(out.contains("Explosion of power 3.0 at world (0.0, 64.0, 0.0) by Creeper\nFirework"), out);
        // A charged blast of power 6 reaches Alex at 5.
        assertTrue(out.contains("Explosion of power 6.0 at world (0.0, 64.0, 0.0) by Charged creeper\nAlex hurt by"), out);
    }

    @Test
    void anUnmarkedFireworkStillHurts() {
        run("player Alex world 0 64 0");
        // The spawn function leaves the firework unmarked, and it detonates 1 block from Alex.
        server.world("world").spawn(new Location(server.world("world"), 1, 64, 0), Firework.class, f -> { }).detonate();
        assertTrue(printed.toString().contains("Alex hurt by Firework"));
    }

    @Test
    void infoShowsEverySettingAsParsed() throws Exception {
        // Each value is out of range or malformed, so info shows how it was clamped, trimmed or
        // dropped: -3 becomes 0, 150 becomes 100, and the empty palette is dropped.
        configure("detonateDelayTicks: -3\nconfettiChance: 150\ncheerChance: -5\ncheerSound: ''\n"
                + "disabledWorlds: [' World_Nether ']\ncolorCombos: [[], ['ff8800', ' #00ff00 ', 'nope']]\n");
        assertEquals("=== Creeper Confetti v1.0.0 ===\nconfettiChance: 100%\ncheerChance: 0%\ndamagePlayers: false\n"
                + "cheerSound: (disabled)\ntwinkleSound: (disabled)\ndetonateDelayTicks: 0\n"
                + "disabledWorlds: world_nether\ncolorCombos: 1 palettes\n", run("creeperconfetti info"));
        // The only remaining palette is used, with 'nope' read as white.
        assertTrue(run("creeper world 0 64 0").contains("[BURST [#FF8800, #00FF00, #FFFFFF] flicker]"));
        // An empty file brings back the defaults, such as a 5% cheer chance.
        configure("");
        assertTrue(run("creeperconfetti info").contains("cheerChance: 5%\ndamagePlayers: false\n"
                + "cheerSound: entity.player.levelup\n"));
    }

    @Test
    void reloadDelaysTheFireworkAndSkipsDisabledWorlds() throws Exception {
        configure("detonateDelayTicks: 40\ndisabledWorlds: [world_nether]\n");
        assertFalse(run("creeper world 0 64 0").contains("detonates"));
        // The task is due at tick 40, so ticks 1 to 39 must leave it waiting.
        for (int tick = 1; tick < 40; tick++) {
            server.tick();
        }
        assertFalse(printed.toString().contains("detonates"));
        server.tick();
        assertTrue(printed.toString().contains("Firework detonates"));
        // World_Nether matches the lower-case entry, so that world keeps the ordinary blast.
        assertTrue(run("creeper World_Nether 0 64 0").startsWith("Explosion of power 3.0"));
    }

    @Test
    void setWritesTheFileUnderTheCanonicalKey() throws Exception {
        // Subcommand and key match in any case, but the reply and the file use the canonical key.
        assertEquals("Set confettiChance to 40%.\n", run("creeperconfetti SET CONFETTICHANCE 40"));
        assertTrue(Files.readString(config.toPath()).contains("confettiChance: 40"));
        assertEquals("Set damagePlayers to true.\n", run("creeperconfetti set damageplayers TRUE"));
        assertTrue(run("creeperconfetti info").contains("confettiChance: 40%\ncheerChance: 5%\ndamagePlayers: true"));
    }

    @Test
    void setRefusesBadInputAndLeavesTheFile() throws Exception {
        String before = Files.readString(config.toPath());
        assertEquals("Value must be an integer between 0 and 100.\n", run("creeperconfetti set cheerChance lots"));
        assertEquals("Value must be between 0 and 100.\n", run("creeperconfetti set confettiChance 150"));
        assertEquals("Value must be true or false.\n", run("creeperconfetti set damagePlayers yes"));
        assertTrue(run("creeperconfetti set volume 3").startsWith("Unknown option 'volume'"));
        assertTrue(run("creeperconfetti set cheerChance").startsWith("Usage: /creeperconfetti set <"));
        assertEquals("Usage: /creeperconfetti <info|reload|set>\n", run("creeperconfetti fly"));
        // Every refused set must leave config.yml byte for byte as it was.
        assertEquals(before, Files.readString(config.toPath()));
    }

    @Test
    void tabCompletesByPrefixInAnyCase() {
        // "C" matches keys starting with c in any case, so damagePlayers is left out.
        assertEquals("[confettiChance, cheerChance]\n", run("tab creeperconfetti set C"));
        // The trailing space leaves an empty last argument, which matches every subcommand.
        assertEquals("[info, reload, set]\n", run("tab creeperconfetti "));
        assertEquals("[true, false]\n", run("tab creeperconfetti set damagePlayers "));
        assertEquals("[50]\n", run("tab creeperconfetti set cheerChance 5"));
    }

    @Test
    void aSenderWithoutPermissionIsRefusedAndOffersNothing() {
        // This sender's messages reach printed with their colour codes kept, since only the
        // console strips them.
        CommandSender guest = new CommandSender() {
            @Override
            public void sendMessage(String message) {
                printed.writeBytes(message.getBytes());
            }

            @Override
            public boolean hasPermission(String name) {
                return false;
            }
        };
        for (String sub : List.of("info", "reload", "set")) {
            printed.reset();
            // The extra arguments give set a key and a value, so only the permission check can
            // refuse it.
            command.execute(guest, "creeperconfetti", new String[] {sub, "cheerChance", "9"});
            assertTrue(printed.toString().contains("You do not have permission"), sub);
            assertEquals(List.of(), command.tabComplete(guest, "creeperconfetti", new String[] {sub, ""}));
        }
        assertEquals(List.of(), command.tabComplete(guest, "creeperconfetti", new String[] {""}));
    }

    @Test
    void otherExplosionsAndAZeroChanceKeepTheOrdinaryBlast() {
        // A plain entity named TNT is not a creeper, so nothing cancels its prime and it blasts at
        // power 3.
        server.prime(new StandinEntity("TNT", server.world("world"), new Location(server.world("world"), 0, 64, 0)));
        assertTrue(printed.toString().contains("Explosion of power 3.0 at world (0.0, 64.0, 0.0) by TNT, breaking blocks"));
        // With a 0% chance a creeper also keeps the ordinary blast.
        assertTrue(run("creeperconfetti set confettiChance 0", "creeper world 0 64 0").contains("Explosion of power 3.0"));
    }

    @Test
    void theRollIsSeededByTheUuidsHighBitsWithoutTheSign() {
        // new Random(0).nextInt(100) is 60.
        assertFalse(SpigotConfig.willExplodeToConfetti(new UUID(0, 1), 60));
        // Dropping the sign bit of Long.MIN_VALUE leaves 0 again, so the test expects the same
        // roll of 60, which is below a chance of 61.
        assertTrue(SpigotConfig.willExplodeToConfetti(new UUID(Long.MIN_VALUE, 2), 61));
    }
}

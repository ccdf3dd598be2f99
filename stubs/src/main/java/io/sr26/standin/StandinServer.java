/*
 * Stand-in server: loads plug-ins, dispatches their events, runs their scheduled tasks and reads
 * console lines, so that a plug-in's jobs can be run without a real game server. Run it from a
 * folder whose plugins/ holds plug-in jars; one main thread ticks 20 times a second and runs the
 * due tasks, then the console lines read so far, in order. Tests use the same load, console and
 * tick calls directly.
 */
package io.sr26.standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Creeper;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ExplosionPrimeEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * The stand-in server, which is its own plug-in manager and scheduler.
 */
public class StandinServer implements Server, PluginManager, BukkitScheduler {

    final PrintStream out;
    private final Map<String, StandinWorld> worlds = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    /** The console: it holds every permission, and its messages print without colour codes. */
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            out.println(message.replaceAll("\u00a7.", ""));
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };

    private record Handler(Listener listener, Method method, EventHandler info) {
    }

    private record Task(long due, Runnable runnable) {
    }

    /** Creates a server that prints what happens to out. */
    public StandinServer(PrintStream out) {
        this.out = out;
    }

    /** Loads each jar in plugins/, then ticks and reads the console until stop or end of input. */
    public static void main(String[] args) throws Exception {
        StandinServer server = new StandinServer(System.out);
        File plugins = new File("plugins");
        File[] jars = plugins.listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}), plugins);
        }
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            new BufferedReader(new InputStreamReader(System.in)).lines().forEach(lines::add);
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        while (true) {
            Thread.sleep(50);
            server.tick();
            for (String line; (line = lines.poll()) != null; ) {
                if (line.trim().equals("stop")) {
                    return;
                }
                try {
                    server.console(line);
                } catch (RuntimeException e) {
                    e.printStackTrace(server.out);
                }
            }
        }
    }

    /**
     * Reads plugin.yml from the loader, creates the main class, gives it this server and the data
     * folder plugins/&lt;name&gt;/, and enables it.
     */
    public JavaPlugin load(ClassLoader loader, File pluginsFolder) throws Exception {
        PluginDescriptionFile description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader)
                .getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(pluginsFolder, description.getName()));
        plugin.onEnable();
        description.getCommands().keySet().forEach(name -> commands.put(name, plugin.getCommand(name)));
        out.println("Enabled " + description.getName() + " v" + description.getVersion());
        return plugin;
    }

    /** Runs one console line: a plug-in's command, tab, creeper or player. */
    public void console(String line) {
        if (line.startsWith("tab ")) {
            // A trailing space leaves an empty last argument, as a player's tab key would.
            String[] words = line.substring(4).split(" ", -1);
            PluginCommand command = commands.get(words[0]);
            out.println(command == null ? List.of()
                    : command.tabComplete(console, words[0], Arrays.copyOfRange(words, 1, words.length)));
            return;
        }
        String[] words = line.trim().split(" +");
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        switch (words[0]) {
            case "creeper" -> {
                StandinEntity creeper = new StandinEntity.StandinCreeper(world(args[0]), location(args),
                        args.length > 4 && args[4].equals("charged"));
                creeper.world.add(creeper);
                prime(creeper);
            }
            case "player" -> world(args[1]).add(new StandinEntity(args[0], world(args[1]),
                    location(Arrays.copyOfRange(args, 1, 5))));
            default -> {
                PluginCommand command = commands.get(words[0]);
                if (command == null) {
                    out.println("Unknown command: " + words[0]);
                } else {
                    command.execute(console, words[0], args);
                }
            }
        }
    }

    /** Primes the entity: when no listener cancels it, the ordinary blast follows and it goes. */
    public void prime(StandinEntity entity) {
        ExplosionPrimeEvent event = new ExplosionPrimeEvent(entity);
        callEvent(event);
        if (!event.isCancelled()) {
            entity.world.createExplosion(entity.getLocation(),
                    entity instanceof Creeper creeper && creeper.isPowered() ? 6f : 3f, false, true, entity);
            entity.remove();
        }
    }

    /** Advances one tick and runs the tasks that are then due. */
    public void tick() {
        currentTick++;
        List<Task> due = tasks.stream().filter(task -> task.due() <= currentTick).toList();
        tasks.removeAll(due);
        due.forEach(task -> task.runnable().run());
    }

    /** Returns the world of that name, made on first use. */
    public StandinWorld world(String name) {
        return worlds.computeIfAbsent(name, n -> new StandinWorld(this, n));
    }

    private Location location(String[] args) {
        return new Location(world(args[0]), Double.parseDouble(args[1]), Double.parseDouble(args[2]),
                Double.parseDouble(args[3]));
    }

    /** Runs the handlers of the event in priority order, skipping ignoreCancelled ones once it is cancelled. */
    public void callEvent(Event event) {
        for (Handler handler : handlers) {
            if (handler.method().getParameterTypes()[0].isInstance(event)
                    && !(handler.info().ignoreCancelled() && event instanceof Cancellable c && c.isCancelled())) {
                try {
                    handler.method().invoke(handler.listener(), event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e.getCause());
                }
            }
        }
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getDeclaredMethods()) {
            EventHandler info = method.getAnnotation(EventHandler.class);
            if (info != null && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                method.setAccessible(true);
                handlers.add(new Handler(listener, method, info));
            }
        }
        handlers.sort(Comparator.comparing(handler -> handler.info().priority()));
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        tasks.add(new Task(currentTick + delay, task));
        return new BukkitTask() {
        };
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }
}

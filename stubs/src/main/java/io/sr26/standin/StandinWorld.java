/*
 * Stand-in server: a world, made on first use by its name. It holds entities, spawns fireworks,
 * and prints its explosions and sounds. Every hurt goes through an EntityDamageByEntityEvent that
 * listeners may cancel, and its outcome is printed.
 */
package io.sr26.standin;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.Location;
import org.bukkit.SoundCategory;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

/**
 * A world of the stand-in server.
 */
public class StandinWorld implements World {

    final StandinServer server;
    final List<StandinEntity> entities = new ArrayList<>();
    private final String name;

    StandinWorld(StandinServer server, String name) {
        this.server = server;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    /** Puts an entity in this world. */
    public void add(StandinEntity entity) {
        entities.add(entity);
    }

    /** Spawns a firework, the one kind that the plug-in spawns. */
    @Override
    public <T extends Entity> T spawn(Location location, Class<T> clazz, Consumer<? super T> function) {
        T entity = clazz.cast(new StandinEntity.StandinFirework(this, location));
        function.accept(entity);
        add((StandinEntity) entity);
        return entity;
    }

    @Override
    public boolean createExplosion(Location loc, float power, boolean setFire, boolean breakBlocks, Entity source) {
        server.out.println("Explosion of power " + power + " at " + loc + " by " + source
                + (setFire ? ", setting fire" : "") + (breakBlocks ? ", breaking blocks" : ""));
        hurtAround((StandinEntity) source, loc, power);
        return true;
    }

    @Override
    public void playSound(Location location, String sound, SoundCategory category, float volume, float pitch) {
        server.out.println("Sound " + sound + " (" + category + ", volume " + volume + ", pitch " + pitch
                + ") at " + location);
    }

    /** Fires a damage event for each other entity within radius of center, and prints its outcome. */
    void hurtAround(StandinEntity damager, Location center, double radius) {
        for (StandinEntity entity : List.copyOf(entities)) {
            if (entity != damager && entity.location.distance(center) <= radius) {
                EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(damager, entity);
                server.callEvent(event);
                server.out.println(entity + (event.isCancelled() ? " not hurt by " : " hurt by ") + damager);
            }
        }
    }
}

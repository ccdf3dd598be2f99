/*
 * Stand-in server: an entity in a stand-in world, with the two kinds the plug-in meets, creepers
 * and fireworks. A plain StandinEntity is a bystander, such as a player, that blasts can hurt.
 * Removing or detonating prints what happens.
 */
package io.sr26.standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Firework;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

/**
 * An entity of the stand-in server.
 */
public class StandinEntity implements Entity {

    final StandinWorld world;
    final Location location;
    boolean silent;
    private final String name;
    private final UUID uuid = UUID.randomUUID();
    private final Map<String, Object> data = new HashMap<>();
    private boolean valid = true;

    /** Creates an entity; StandinWorld.add puts it in the world. */
    public StandinEntity(String name, StandinWorld world, Location location) {
        this.name = name;
        this.world = world;
        this.location = location;
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public void remove() {
        if (valid) {
            valid = false;
            world.entities.remove(this);
            world.server.out.println(name + " removed");
        }
    }

    @Override
    public boolean isValid() {
        return valid;
    }

    @Override
    public void setSilent(boolean flag) {
        silent = flag;
    }

    @Override
    public PersistentDataContainer getPersistentDataContainer() {
        return new PersistentDataContainer() {
            @Override
            public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) {
                data.put(key.toString(), value);
            }

            @Override
            public <P, C> boolean has(NamespacedKey key, PersistentDataType<P, C> type) {
                return data.containsKey(key.toString());
            }
        };
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * A creeper, charged or not.
     */
    public static class StandinCreeper extends StandinEntity implements Creeper {
        private final boolean powered;

        /** Creates a creeper; charged ones blast twice as far. */
        public StandinCreeper(StandinWorld world, Location location, boolean powered) {
            super(powered ? "Charged creeper" : "Creeper", world, location);
            this.powered = powered;
        }

        @Override
        public boolean isPowered() {
            return powered;
        }
    }

    /**
     * A firework that keeps its effects and power, and shows them when it detonates.
     */
    public static class StandinFirework extends StandinEntity implements Firework {
        private Meta meta = new Meta();

        StandinFirework(StandinWorld world, Location location) {
            super("Firework", world, location);
        }

        @Override
        public FireworkMeta getFireworkMeta() {
            return meta.copy();
        }

        @Override
        public void setFireworkMeta(FireworkMeta meta) {
            this.meta = ((Meta) meta).copy();
        }

        /** Prints its effects and place, hurts what stands within 5 blocks, then goes. */
        @Override
        public void detonate() {
            world.server.out.println("Firework detonates at " + location + ": " + meta.effects
                    + " power " + meta.power + (silent ? " silent" : ""));
            world.hurtAround(this, location, 5);
            remove();
        }
    }

    private static class Meta implements FireworkMeta {
        private final List<FireworkEffect> effects = new ArrayList<>();
        private int power = 1;

        Meta copy() {
            Meta copy = new Meta();
            copy.effects.addAll(effects);
            copy.power = power;
            return copy;
        }

        @Override
        public void clearEffects() {
            effects.clear();
        }

        @Override
        public void addEffect(FireworkEffect effect) {
            effects.add(effect);
        }

        @Override
        public void setPower(int power) {
            this.power = power;
        }
    }
}

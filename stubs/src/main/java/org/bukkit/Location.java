/*
 * Stand-in for the Bukkit API: a point in a world. add changes this location and returns it, which
 * is why callers clone it first.
 */
package org.bukkit;

/**
 * A point in a world.
 */
public class Location {

    private final World world;
    private double x;
    private double y;
    private double z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public Location clone() {
        return new Location(world, x, y, z);
    }

    /** Moves this location by the given amounts and returns it. */
    public Location add(double x, double y, double z) {
        this.x += x;
        this.y += y;
        this.z += z;
        return this;
    }

    /** Returns the straight-line distance to another location. */
    public double distance(Location other) {
        return Math.sqrt(Math.pow(x - other.x, 2) + Math.pow(y - other.y, 2) + Math.pow(z - other.z, 2));
    }

    @Override
    public String toString() {
        return world.getName() + " (" + x + ", " + y + ", " + z + ")";
    }
}

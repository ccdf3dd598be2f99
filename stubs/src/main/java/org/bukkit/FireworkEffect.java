/*
 * Stand-in for the Bukkit API: a firework's burst, made by its builder. It keeps only the text
 * that the stand-in server prints when the firework detonates.
 */
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

/**
 * The shape, colours and sparkle of one firework burst.
 */
public final class FireworkEffect {

    public enum Type {
        BURST, CREEPER
    }

    private final String text;

    private FireworkEffect(String text) {
        this.text = text;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return text;
    }

    /**
     * Collects an effect's parts.
     */
    public static final class Builder {
        private Type type = Type.BURST;
        private final List<Object> colors = new ArrayList<>();
        private boolean flicker;
        private boolean trail;

        public Builder with(Type type) {
            this.type = type;
            return this;
        }

        public Builder withColor(Iterable<?> colors) {
            colors.forEach(this.colors::add);
            return this;
        }

        public Builder flicker(boolean flicker) {
            this.flicker = flicker;
            return this;
        }

        public Builder trail(boolean trail) {
            this.trail = trail;
            return this;
        }

        public FireworkEffect build() {
            return new FireworkEffect(type + " " + colors + (flicker ? " flicker" : "") + (trail ? " trail" : ""));
        }
    }
}

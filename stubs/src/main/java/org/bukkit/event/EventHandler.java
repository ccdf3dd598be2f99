/*
 * Stand-in for the Bukkit API: marks a listener's method that handles an event. Kept at run time
 * so that the server can find it.
 */
package org.bukkit.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an event handler.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventHandler {

    /** When the handler runs among the others. */
    EventPriority priority() default EventPriority.NORMAL;

    /** Whether the handler is skipped once the event is cancelled. */
    boolean ignoreCancelled() default false;
}

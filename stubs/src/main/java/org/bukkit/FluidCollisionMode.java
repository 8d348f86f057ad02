// Stand-in for Paper's org.bukkit.FluidCollisionMode.
package org.bukkit;

/**
 * Only NEVER exists in this stub; Paper also has ALWAYS and SOURCE_ONLY.
 */
public enum FluidCollisionMode {
    NEVER
}

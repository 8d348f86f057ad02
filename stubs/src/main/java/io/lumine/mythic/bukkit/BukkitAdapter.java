// Stand-in for MythicMobs' io.lumine.mythic.bukkit.BukkitAdapter: here a mob's location is Paper's own.
package io.lumine.mythic.bukkit;

import org.bukkit.Location;

public final class BukkitAdapter {

    private BukkitAdapter() {
    }

    /**
     * Returns the same Location here; MythicMobs converts a Bukkit location into its own location
     * type.
     */
    public static Location adapt(Location location) {
        return location;
    }
}

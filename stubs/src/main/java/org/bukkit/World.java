// Stand-in for Paper's org.bukkit.World: a flat world whose top ground block lies at y 63.
package org.bukkit;

import org.bukkit.block.Block;

public class World {

    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getHighestBlockAt(Location location) {
        return new Block(new Location(this, location.getBlockX(), 63, location.getBlockZ()));
    }
}

// Stand-in for MythicMobs' io.lumine.mythic.bukkit.events.MythicMobDeathEvent.
package io.lumine.mythic.bukkit.events;

import io.lumine.mythic.core.mobs.ActiveMob;

import org.bukkit.event.Event;

public class MythicMobDeathEvent extends Event {

    private final ActiveMob mob;

    /**
     * Carries only the mob; MythicMobs' event also reports the killer and drops.
     */
    public MythicMobDeathEvent(ActiveMob mob) {
        this.mob = mob;
    }

    public ActiveMob getMob() {
        return mob;
    }
}

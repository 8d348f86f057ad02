// Stand-in for MythicMobs' io.lumine.mythic.bukkit.MythicBukkit: the running MythicMobs plug-in.
package io.lumine.mythic.bukkit;

import io.lumine.mythic.core.mobs.MobManager;

public class MythicBukkit {

    private static MythicBukkit instance;

    private final MobManager mobManager = new MobManager();

    public MythicBukkit() {
        instance = this;
    }

    public static MythicBukkit inst() {
        return instance;
    }

    public MobManager getMobManager() {
        return mobManager;
    }
}

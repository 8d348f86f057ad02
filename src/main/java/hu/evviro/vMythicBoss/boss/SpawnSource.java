/*
 * Records how a boss spawn was requested; egg spawns skip the player minimum.
 */
package hu.evviro.vMythicBoss.boss;

public enum SpawnSource {
    SCHEDULED,
    COMMAND,
    EGG
}

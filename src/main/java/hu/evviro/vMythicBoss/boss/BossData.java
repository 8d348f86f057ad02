/*
 * Immutable boss configuration built through Lombok's builder. @Value makes every field private
 * and final, with getters and no setters.
 */
package hu.evviro.vMythicBoss.boss;

import java.util.List;
import java.util.Map;

import lombok.Builder;
import lombok.Value;

import org.bukkit.Location;

@Value
@Builder
public class BossData {

    String id;
    String mythicMob;

    Location spawnLocation;

    int level;
    int minPlayers;

    List<String> afterSpawnCommands;
    List<String> spawnFailedCommands;

    List<String> deathBroadcast;
    List<String> deathCommands;

    List<String> allRewards;

    Map<Integer, Map<Integer, List<String>>> topRewards;
}

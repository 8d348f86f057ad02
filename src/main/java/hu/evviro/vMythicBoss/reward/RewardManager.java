/*
 * Hands out boss kill rewards from the boss's damage map: every online damager gets the shared
 * reward commands, then damagers ranked by damage get per-place commands, each gated by its own
 * percent roll.
 */
package hu.evviro.vMythicBoss.reward;

import hu.evviro.vMythicBoss.boss.ActiveBoss;
import hu.evviro.vMythicBoss.util.CommandExecutorUtil;
import hu.evviro.vMythicBoss.util.RandomUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class RewardManager {

    private RewardManager() {
    }

    public static void giveRewards(ActiveBoss boss, CommandExecutorUtil commands) {
        // Copies the entries so that sorting, highest damage first, leaves the damage map
        // unchanged; with A=300 and B=500, B takes place 1.
        List<Map.Entry<UUID, Double>> ranking = new ArrayList<>(boss.getDamageMap().entrySet());
        ranking.sort(Map.Entry.<UUID, Double>comparingByValue().reversed());

        for (UUID uuid : boss.getDamageMap().keySet()) {
            Player player = Bukkit.getPlayer(uuid);
            if (player == null || !player.isOnline()) continue;
            commands.execute(boss.getData().getAllRewards(), player);
        }

        // Places are counted by damage rank; each place has chance -> commands entries
        int position = 1;
        for (Map.Entry<UUID, Double> entry : ranking) {
            Map<Integer, List<String>> rewardsForPlace = boss.getData().getTopRewards().get(position);
            // Stops at the first place with no configured rewards; an offline player still uses up
            // a place.
            if (rewardsForPlace == null) break;
            Player player = Bukkit.getPlayer(entry.getKey());
            if (player != null && player.isOnline()) {
                // Every chance entry rolls on its own, so one player may receive several command
                // sets.
                for (Map.Entry<Integer, List<String>> chance : rewardsForPlace.entrySet()) {
                    if (RandomUtil.roll(chance.getKey())) {
                        commands.execute(chance.getValue(), player);
                    }
                }
            }
            position++;
        }
    }
}

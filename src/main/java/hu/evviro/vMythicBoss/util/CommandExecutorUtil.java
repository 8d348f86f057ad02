/*
 * Runs reward command lines for a player, sending prefixed lines as messages and dispatching the
 * rest as console commands.
 */
package hu.evviro.vMythicBoss.util;

import hu.evviro.vMythicBoss.message.MessageService;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class CommandExecutorUtil {

    private final MessageService messages;

    public CommandExecutorUtil(MessageService messages) {
        this.messages = messages;
    }

    public void execute(List<String> commands, Player player) {
        if (commands == null) return;
        for (String raw : commands) {
            if (raw == null || raw.isBlank()) continue;
            // With a null player, <player> becomes empty.
            String command = raw.replace("<player>", player == null ? "" : player.getName());
            // The prefix test ignores case; 11 is the length of "[broadcast]", so "[Broadcast] Hi"
            // broadcasts "Hi".
            if (command.regionMatches(true, 0, "[broadcast]", 0, 11)) {
                messages.broadcast(command.substring(11).trim());
                continue;
            }
            if (command.regionMatches(true, 0, "[message]", 0, 9)) {
                messages.send(player, command.substring(9).trim());
                continue;
            }
            // Lines without a prefix run with console permissions.
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.trim());
        }
    }
}

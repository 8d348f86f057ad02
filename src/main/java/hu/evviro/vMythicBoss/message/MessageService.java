/*
 * Turns texts with &-colour codes into Adventure components and sends them to one sender, to a
 * collection of senders or to the whole server.
 */
package hu.evviro.vMythicBoss.message;

import java.util.Collection;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

public final class MessageService {

    public Component parse(String text) {
        // A null text becomes an empty component instead of an error.
        return LegacyComponentSerializer.legacyAmpersand().deserialize(text == null ? "" : text);
    }

    public void send(CommandSender receiver, String text) {
        // A null receiver is skipped, so the result of a failed player lookup can be passed
        // straight in.
        if (receiver != null) {
            receiver.sendMessage(parse(text));
        }
    }

    public void send(Collection<? extends CommandSender> receivers, String text) {
        receivers.forEach(receiver -> send(receiver, text));
    }

    public void broadcast(String text) {
        Bukkit.broadcast(parse(text));
    }
}

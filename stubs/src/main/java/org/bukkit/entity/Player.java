// Stand-in for Paper's org.bukkit.entity.Player: an online player who keeps (and prints) the messages they receive.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.FluidCollisionMode;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.util.RayTraceResult;

public class Player extends Entity implements CommandSender {

    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private final List<String> messages = new ArrayList<>();
    private GameMode gameMode = GameMode.SURVIVAL;

    public Player(String name, Location location) {
        super(location, 20);
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(Component message) {
        String text = LegacyComponentSerializer.legacySection().serialize(message);
        messages.add(text);
        Bukkit.getServer().print("[to " + name + "] " + text);
    }

    public List<String> getMessages() {
        return messages;
    }

    public boolean isOnline() {
        return Bukkit.getPlayer(getUniqueId()) == this;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    /**
     * Looks only straight down the column under the feet, whatever way the player faces, whereas
     * Paper traces from the eyes along the view direction.
     */
    public RayTraceResult rayTraceBlocks(double maxDistance, FluidCollisionMode mode) {
        var ground = getWorld().getHighestBlockAt(getLocation());
        return getLocation().getY() - ground.getLocation().getY() - 1 > maxDistance ? null : new RayTraceResult(ground);
    }
}

// Stand-in for the Paper server: worlds, players, the plug-in, its commands, scheduler and console, in memory.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.spongepowered.configurate.ConfigurateException;
import org.spongepowered.configurate.yaml.YamlConfigurationLoader;

public class Server {

    private final File folder;
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<UUID, Player> players = new LinkedHashMap<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final List<String> output = new ArrayList<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(Component message) {
            print("[console] " + LegacyComponentSerializer.legacySection().serialize(message));
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };

    public Server(File folder) {
        this.folder = folder;
        for (String name : List.of("world", "world_nether", "world_the_end")) {
            worlds.put(name, new World(name));
        }
        Bukkit.setServer(this);
    }

    /**
     * Builds the plug-in from plugin.yml on the classpath and calls only onEnable; Paper also
     * calls onLoad first.
     */
    public void loadPlugin() throws ReflectiveOperationException, ConfigurateException {
        var description = YamlConfigurationLoader.builder().url(Server.class.getResource("/plugin.yml")).build().load();
        String name = description.node("name").getString();
        var plugin = (JavaPlugin) Class.forName(description.node("main").getString()).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(folder, "plugins/" + name));
        description.node("commands").childrenMap().keySet()
                .forEach(command -> commands.put(String.valueOf(command), new Command()));
        plugin.onEnable();
    }

    public Command getCommand(String name) {
        return commands.get(name.toLowerCase(Locale.ROOT));
    }

    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        Command command = commands.get(words[0].toLowerCase(Locale.ROOT));
        // An unregistered command prints 'Console ran: <line>' and returns false instead of
        // Paper's unknown-command reply. The tests read these lines as commands the plug-in
        // dispatched.
        if (command == null) {
            print("Console ran: " + line);
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        Command command = commands.get(words[0].toLowerCase(Locale.ROOT));
        return command == null ? List.of() : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /**
     * The player appears at x 0.5, z 0.5 of the named world with no PlayerJoinEvent, which Paper
     * would fire.
     */
    public Player join(String name, String worldName, double y) {
        World world = worlds.get(worldName);
        if (world == null) {
            throw new IllegalArgumentException("no world " + worldName);
        }
        var player = new Player(name, new Location(world, 0.5, y, 0.5));
        players.put(player.getUniqueId(), player);
        print(name + " joined " + worldName);
        return player;
    }

    public void quit(Player player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        players.remove(player.getUniqueId());
        print(player.getName() + " left");
    }

    public void broadcast(Component message) {
        players.values().forEach(player -> player.sendMessage(message));
        console.sendMessage(message);
    }

    public void print(String line) {
        System.out.println(line);
        output.add(line);
    }

    public List<String> getOutput() {
        return output;
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public Collection<Player> getOnlinePlayers() {
        return List.copyOf(players.values());
    }

    public Player getPlayer(UUID id) {
        return players.get(id);
    }

    public Player getPlayerExact(String name) {
        return players.values().stream().filter(player -> player.getName().equals(name)).findFirst().orElse(null);
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }
}

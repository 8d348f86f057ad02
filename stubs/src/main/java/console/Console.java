// Stand-in for the Paper server's console: starts the in-memory server with the plug-in, then runs typed lines.
package console;

import io.lumine.mythic.bukkit.MythicBukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class Console {

    private final Server server;

    public Console(File folder) throws Exception {
        server = new Server(folder);
        new MythicBukkit();
        server.loadPlugin();
        server.getScheduler().tick();
    }

    public static void main(String[] args) throws Exception {
        var console = new Console(new File("run"));
        var input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            console.run(line);
        }
    }

    public Server getServer() {
        return server;
    }

    public void run(String line) {
        String[] words = line.trim().split(" +");
        try {
            // mob, join, quit, hit, use, tick and tab drive the in-memory server and have no
            // counterpart on a Paper console. Every other line is dispatched as a command from the
            // console sender.
            switch (words[0]) {
                case "" -> { }
                case "mob" -> MythicBukkit.inst().getMobManager().register(words[1], Double.parseDouble(words[2]));
                case "join" -> server.join(words[1], words.length > 2 ? words[2] : "world", words.length > 3 ? Double.parseDouble(words[3]) : 64);
                case "quit" -> server.quit(player(words[1]));
                case "hit" -> hit(player(words[1]), words[2], Double.parseDouble(words[3]));
                case "use" -> use(player(words[1]), words.length > 2 && words[2].equals("air"));
                case "tick" -> {
                    for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                        server.getScheduler().tick();
                    }
                }
                case "tab" -> server.print(String.join(" ", server.tabComplete(server.getConsoleSender(), line.stripLeading().substring(4))));
                default -> server.dispatchCommand(server.getConsoleSender(), line.trim());
            }
        } catch (RuntimeException exception) {
            server.print("Cannot run '" + line.trim() + "': " + exception);
        }
    }

    private Player player(String name) {
        Player player = Bukkit.getPlayerExact(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name);
        }
        return player;
    }

    private void hit(Player player, String type, double damage) {
        var mobs = MythicBukkit.inst().getMobManager();
        var mob = mobs.getActiveMobs().stream()
                .filter(active -> active.getMobType().equals(type))
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no live " + type));
        var event = new EntityDamageByEntityEvent(player, mob.getEntity(), damage);
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            mobs.damage(mob, event.getFinalDamage());
        }
    }

    private void use(Player player, boolean air) {
        var ground = air ? null : player.getWorld().getHighestBlockAt(player.getLocation());
        server.getPluginManager().callEvent(new PlayerInteractEvent(player, air ? Action.RIGHT_CLICK_AIR : Action.RIGHT_CLICK_BLOCK,
                player.getInventory().getItemInMainHand(), ground));
    }
}

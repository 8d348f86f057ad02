/*
 * Handles the vmythicboss command, with its reload, spawn and give sub-commands, and completes its
 * arguments on tab. onCommand picks the sub-command from the first argument. It hands boss ids to
 * BossManager and egg ids to EggManager, and reports each outcome through MessageService. Every
 * reply is read from the plug-in config under Messages.<key>, and the text written in the code is
 * used only when that key is absent. onCommand returns true on every path, so Bukkit never adds
 * the usage line from plugin.yml.
 */
package hu.evviro.vMythicBoss.command;

import hu.evviro.vMythicBoss.VMythicBoss;
import hu.evviro.vMythicBoss.boss.BossManager;
import hu.evviro.vMythicBoss.egg.EggManager;
import hu.evviro.vMythicBoss.message.MessageService;

import java.util.List;
import java.util.Locale;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public final class VMythicBossCommand implements CommandExecutor, TabCompleter {

    /**
     * onTabComplete sorts whatever it returns, so the first word is always completed as give,
     * reload, spawn, whatever order this list has.
     */
    private static final List<String> SUB_COMMANDS = List.of("give", "reload", "spawn");

    private final VMythicBoss plugin;
    private final BossManager bosses;
    private final EggManager eggs;
    private final MessageService messages;

    public VMythicBossCommand(VMythicBoss plugin, BossManager bosses, EggManager eggs, MessageService messages) {
        this.plugin = plugin;
        this.bosses = bosses;
        this.eggs = eggs;
        this.messages = messages;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // With no arguments the sub-command is the empty string, which matches no branch and falls
        // through to the usage reply. Lowercasing with Locale.ROOT makes 'Reload' and 'RELOAD'
        // behave the same under any server locale.
        String sub = args.length == 0 ? "" : args[0].toLowerCase(Locale.ROOT);
        // Parsed for every sub-command, although only give reads it. 'give Steve Egg' yields 1 and
        // 'give Steve Egg 3' yields 3. 'give Steve Egg many' yields 0, which fails the amount > 0
        // check and ends in the usage reply.
        int amount = parseAmount(args);
        if (sub.equals("reload")) {
            plugin.reloadPlugin();
            send(sender, "Reloaded", "&aA vMythicBoss \u00fajrat\u00f6ltve.");
        } else if (sub.equals("spawn") && args.length >= 2) {
            spawn(sender, args[1]);
        } else if (sub.equals("give") && args.length >= 3 && amount > 0) {
            give(sender, args[1], args[2], amount);
        } else {
            send(sender, "Usage", "&cHaszn\u00e1lat: /vmythicboss <reload | spawn <boss> | give <j\u00e1t\u00e9kos> <toj\u00e1s> [mennyis\u00e9g]>");
        }
        return true;
    }

    /**
     * An unknown id is caught here first, so spawnBossFromCommand is only called for ids that
     * getBoss recognises. A false result from it gets the separate 'not spawned' reply.
     */
    private void spawn(CommandSender sender, String bossId) {
        if (bosses.getBoss(bossId) == null) {
            send(sender, "Unknown Boss", "&cNincs ilyen boss a configban.");
        } else if (bosses.spawnBossFromCommand(bossId)) {
            // The reply echoes the id exactly as typed, not the spelling used in the config.
            messages.send(sender, message("Boss Spawned", "&aA(z) <boss> boss spawnolva.").replace("<boss>", bossId));
        } else {
            messages.send(sender, message("Boss Not Spawned", "&cA(z) <boss> boss nem spawnolt.").replace("<boss>", bossId));
        }
    }

    /**
     * The item is built before any check. The player check comes first, so when both the player
     * and the egg are unknown, only the unknown player is reported.
     */
    private void give(CommandSender sender, String playerName, String eggId, int amount) {
        Player target = Bukkit.getPlayerExact(playerName);
        ItemStack item = eggs.createItem(eggId);
        if (target == null) {
            send(sender, "Unknown Player", "&cNincs ilyen online j\u00e1t\u00e9kos.");
        } else if (item == null) {
            send(sender, "Unknown Egg", "&cNincs ilyen boss toj\u00e1s.");
        } else {
            // The requested amount replaces the stack size of the freshly built item before it
            // goes into the inventory.
            item.setAmount(amount);
            target.getInventory().addItem(item);
            messages.send(sender, message("Egg Given", "&a<player> kapott <amount> db <egg> toj\u00e1st.")
                    .replace("<player>", target.getName())
                    .replace("<amount>", String.valueOf(amount))
                    .replace("<egg>", eggId));
        }
    }

    /**
     * Returns 1 when no fourth argument exists and 0 for text that is not an int. Out-of-range
     * numbers such as 99999999999 also throw NumberFormatException and give 0, so callers treat 0
     * as a failed parse.
     */
    private int parseAmount(String[] args) {
        try {
            return args.length > 3 ? Integer.parseInt(args[3]) : 1;
        } catch (NumberFormatException exception) {
            return 0;
        }
    }

    /**
     * Reads the live plugin config on every call, so texts changed by a reload are used at once.
     */
    private String message(String key, String fallback) {
        return plugin.getConfig().getString("Messages." + key, fallback);
    }

    private void send(CommandSender sender, String key, String fallback) {
        messages.send(sender, message(key, fallback));
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // args[0] is read before any length check, so this relies on being called with at least
        // one argument, even an empty one.
        String sub = args[0].toLowerCase(Locale.ROOT);
        List<String> options = List.of();
        if (args.length == 1) {
            options = SUB_COMMANDS;
        } else if (args.length == 2 && sub.equals("spawn")) {
            options = List.copyOf(bosses.getBossIds());
        } else if (args.length == 2 && sub.equals("give")) {
            // Offers only online players' names, matching the Bukkit.getPlayerExact lookup that
            // give performs.
            options = Bukkit.getOnlinePlayers().stream().map(Player::getName).toList();
        } else if (args.length == 3 && sub.equals("give")) {
            options = List.copyOf(eggs.getIds());
        }
        // Only the word being typed filters the options, by case-insensitive prefix, and an empty
        // last word keeps them all. For example 'vmythicboss s' leaves just spawn, and
        // 'vmythicboss ' gives give, reload, spawn after sorting.
        String typed = args[args.length - 1].toLowerCase(Locale.ROOT);
        return options.stream().filter(option -> option.toLowerCase(Locale.ROOT).startsWith(typed)).sorted().toList();
    }
}

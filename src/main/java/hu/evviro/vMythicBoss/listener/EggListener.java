/*
 * Turns a right-click with a boss egg into a boss spawn. The held item is looked up in EggManager,
 * then the world whitelist, a spawn point and the boss id are checked in turn before BossManager
 * is asked to spawn it. One egg is spent outside creative mode, and each failed check sends a
 * configurable message instead.
 */
package hu.evviro.vMythicBoss.listener;

import hu.evviro.vMythicBoss.VMythicBoss;
import hu.evviro.vMythicBoss.boss.BossManager;
import hu.evviro.vMythicBoss.egg.EggDefinition;
import hu.evviro.vMythicBoss.egg.EggManager;
import hu.evviro.vMythicBoss.message.MessageService;

import java.util.Locale;

import org.bukkit.FluidCollisionMode;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.RayTraceResult;

public final class EggListener implements Listener {

    private final VMythicBoss plugin;
    private final BossManager bosses;
    private final EggManager eggs;
    private final MessageService messages;

    public EggListener(VMythicBoss plugin, BossManager bosses, EggManager eggs, MessageService messages) {
        this.plugin = plugin;
        this.bosses = bosses;
        this.eggs = eggs;
        this.messages = messages;
    }

    /**
     * HIGHEST priority runs after lower-priority listeners, so an item-use denial set by any of
     * them is honoured here.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onInteract(PlayerInteractEvent event) {
        if (event.useItemInHand() == Event.Result.DENY) return;
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK && event.getAction() != Action.RIGHT_CLICK_AIR) return;
        ItemStack item = event.getItem();
        EggDefinition egg = eggs.getDefinition(item);
        if (egg == null) return;

        // Cancelling once the item is known as an egg stops the normal use of the item; non-egg
        // items return earlier and are left alone.
        event.setCancelled(true);
        Player player = event.getPlayer();
        // Lower-cased with Locale.ROOT before being looked up in the whitelist; an empty whitelist
        // allows every world.
        String world = player.getWorld().getName().toLowerCase(Locale.ROOT);
        if (!egg.getWhitelistedWorlds().isEmpty() && !egg.getWhitelistedWorlds().contains(world)) {
            messages.send(player, plugin.getConfig().getString("Messages.Egg Not Allowed", "&cEzt a toj\u00e1st ebben a vil\u00e1gban nem haszn\u00e1lhatod."));
            return;
        }

        Location target = resolveTarget(event);
        if (target == null) {
            messages.send(player, plugin.getConfig().getString("Messages.Egg Invalid Target", "&cNem tal\u00e1ltam \u00e9rv\u00e9nyes spawn helyet."));
            return;
        }

        if (bosses.getBoss(egg.getBossId()) == null) {
            messages.send(player, plugin.getConfig().getString("Messages.Unknown Boss", "&cNincs ilyen boss a configban."));
            return;
        }

        if (bosses.spawnBossFromEgg(egg.getBossId(), target)) {
            if (player.getGameMode() != GameMode.CREATIVE) {
                // Lowering the held stack's amount spends one egg.
                item.setAmount(item.getAmount() - 1);
            }
            messages.send(player, plugin.getConfig().getString("Messages.Egg Spawned", "&aBoss spawnolva.").replace("<boss>", egg.getBossId()));
        } else {
            // A false return from spawnBossFromEgg is reported as the boss already being active,
            // and the egg is kept.
            messages.send(player, plugin.getConfig().getString("Messages.Boss Already Spawned", "&cEz a boss m\u00e1r akt\u00edv."));
        }
    }

    /**
     * The spawn point is centered on top of the target block: a block at (10, 64, -3) gives (10.5,
     * 65.0, -2.5).
     */
    private Location resolveTarget(PlayerInteractEvent event) {
        Block clicked = event.getClickedBlock();
        if (clicked != null) {
            return clicked.getLocation().add(0.5, 1.0, 0.5);
        }
        // Air clicks have no clicked block, so the player's line of sight is traced up to 6
        // blocks, ignoring fluids; if nothing is hit, the result is null.
        RayTraceResult result = event.getPlayer().rayTraceBlocks(6.0, FluidCollisionMode.NEVER);
        if (result == null || result.getHitBlock() == null) return null;
        return result.getHitBlock().getLocation().add(0.5, 1.0, 0.5);
    }
}

/*
 * Builds a fresh in-memory server with the plug-in for each test, drives it through console lines,
 * and then checks player messages, server output, live MythicMobs and the plug-in API. start
 * writes the optional config.yml and eggs.yml before the Console exists, because building the
 * Console enables the plug-in, which reads them then. A null file makes the plug-in write its
 * default, which the tests rely on for the SkeletonKing boss and the SkeletonKingEgg egg. Bukkit
 * and MythicBukkit keep static instances, so each new Console replaces the previous test's server
 * and mob manager.
 */
package hu.evviro.vMythicBoss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import console.Console;

import io.lumine.mythic.bukkit.MythicBukkit;
import io.lumine.mythic.core.mobs.ActiveMob;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VMythicBossTest {

    /**
     * Golem setup for the death test. It has a Death list with a [broadcast] line and a plain
     * console command, a Broadcast line naming the top damager, a reward for every participant,
     * and for first place a 100 entry that always fires and a 0 entry that never does.
     */
    private static final String GOLEM = """
            Bosses:
              Golem:
                MythicMob: Golem
                SpawnLocation: {World: world}
                Commands:
                  Death: ['[broadcast] &cdead', 'loot']
                Broadcast: ['top <player1>']
                Rewards:
                  AllParticipants: ['[message] &athanks <player>', 'all <player>']
                  TopParticipants:
                    1: {100: ['first <player>'], 0: ['never <player>']}
            """;

    /**
     * JUnit supplies a new empty directory per test, which serves as the server folder; plug-in
     * data sits under plugins/vMythicBoss inside it.
     */
    @TempDir
    Path folder;
    Console console;

    /**
     * Files must be written before the Console is built, and the console lines run only after the
     * plug-in is enabled.
     */
    private void start(String config, String eggs, String... lines) throws Exception {
        Path data = Files.createDirectories(folder.resolve("plugins/vMythicBoss"));
        if (config != null) {
            Files.writeString(data.resolve("config.yml"), config);
        }
        if (eggs != null) {
            Files.writeString(data.resolve("eggs.yml"), eggs);
        }
        console = new Console(folder.toFile());
        run(lines);
    }

    private void run(String... lines) {
        for (String line : lines) {
            console.run(line);
        }
    }

    /**
     * Returns the server's own growing list, so a check on its last element sees the most recent
     * printed line.
     */
    private List<String> output() {
        return console.getServer().getOutput();
    }

    /**
     * Throws a NullPointerException when no online player has that exact name.
     */
    private List<String> messages(String player) {
        return Bukkit.getPlayerExact(player).getMessages();
    }

    private ItemStack hand(String player) {
        return Bukkit.getPlayerExact(player).getInventory().getItemInMainHand();
    }

    /**
     * Every live mob of any type; a mob leaves this collection as soon as its health reaches zero.
     */
    private Collection<ActiveMob> mobs() {
        return MythicBukkit.inst().getMobManager().getActiveMobs();
    }

    @Test
    void startWritesFilesAndLoadsBossesAndEggs() throws Exception {
        // With no files present, the plug-in writes both defaults and loads one boss and one egg.
        // The unknown boss Nope shows that the command is registered and answers on the console.
        start(null, null, "vmythicboss spawn Nope");
        assertTrue(Files.exists(folder.resolve("plugins/vMythicBoss/config.yml")));
        assertTrue(Files.exists(folder.resolve("plugins/vMythicBoss/eggs.yml")));
        assertTrue(output().containsAll(List.of("[vMythicBoss] INFO: Loaded 1 boss definition(s).",
                "[vMythicBoss] INFO: Loaded 1 boss egg(s).", "[console] \u00a7cNincs ilyen boss a configban.")));
    }

    @Test
    void bossWithUnloadedWorldOrNoMythicMobIsSkipped() throws Exception {
        // Lost names a world the server lacks and Empty has no MythicMob entry, so both are
        // dropped and no boss ids remain.
        start("Bosses:\n  Lost: {MythicMob: Lost, SpawnLocation: {World: nowhere}}\n  Empty: {Level: 2}\n", null);
        assertTrue(output().contains("[vMythicBoss] SEVERE: World not loaded or not found: nowhere (Boss: Lost)"));
        assertTrue(output().contains("[vMythicBoss] WARNING: Ignoring boss 'Empty': MythicMob is missing."));
        assertEquals(Set.of(), VMythicBoss.getInstance().getApi().getBossIds());
    }

    @Test
    void schedulerSpawnsWithEnoughPlayersAndOnlyOnce() throws Exception {
        // The SkeletonKing type exists with 200 health, but with nobody online the scheduled check
        // refuses to spawn and says so on the console.
        start(null, null, "mob SkeletonKing 200", "tick 20");
        assertTrue(output().contains("[console] \u00a77Nincs el\u00e9g j\u00e1t\u00e9kos a Csontv\u00e1z Kir\u00e1lyhoz."));
        assertTrue(mobs().isEmpty());

        // With Steve online, two more runs of 12000 ticks leave exactly one boss, at 0.5, 64, 10.5
        // in world. Steve receives only the appearance broadcast.
        run("join Steve", "tick 12000", "tick 12000");
        assertEquals(1, mobs().size());
        assertEquals("world 0.5 64.0 10.5", mobs().iterator().next().getEntity().getLocation().toString());
        assertEquals(List.of("\u00a7cA Csontv\u00e1z Kir\u00e1ly megjelent!"), messages("Steve"));
    }

    @Test
    void spawnCommandAnswersEachCase() throws Exception {
        // Lowercase skeletonking still spawns the boss. The second spawn is refused under the
        // default config's Allow Multiple Bosses: false, Nope is unknown, and a bare spawn gets
        // the usage reply.
        start(null, null, "mob SkeletonKing 200", "join Steve", "vmythicboss spawn skeletonking", "vmythicboss spawn SkeletonKing",
                "vmythicboss spawn Nope", "vmythicboss spawn");
        assertEquals(1, mobs().size());
        assertTrue(output().containsAll(List.of("[console] \u00a7aA(z) skeletonking boss spawnolva.",
                "[console] \u00a7cA(z) SkeletonKing boss nem spawnolt.", "[console] \u00a7cNincs ilyen boss a configban.")));
        // The usage reply is the last output line because the bare spawn is the last command run.
        assertTrue(output().get(output().size() - 1).startsWith("[console] \u00a7cHaszn\u00e1lat: /vmythicboss"));
    }

    @Test
    void giveCommandPutsEggsIntoInventory() throws Exception {
        // Gives 3 eggs, then tries an offline player, an unknown egg and a non-numeric amount;
        // only the first of these changes Steve's inventory.
        start(null, null, "join Steve", "vmythicboss give Steve SkeletonKingEgg 3", "vmythicboss give Nobody SkeletonKingEgg",
                "vmythicboss give Steve Nope", "vmythicboss give Steve SkeletonKingEgg many");
        var item = hand("Steve");
        var meta = item.getItemMeta();
        assertEquals(3, item.getAmount());
        // Material, name, model data 1001, every item flag and unbreakable all come from the
        // default eggs.yml written at start.
        assertEquals(Material.ZOMBIE_SPAWN_EGG, item.getType());
        assertEquals("\u00a76Csontv\u00e1z Kir\u00e1ly toj\u00e1s", LegacyComponentSerializer.legacySection().serialize(meta.displayName()));
        assertEquals(1, meta.lore().size());
        assertEquals(1001, meta.getCustomModelData());
        assertEquals(Set.of(ItemFlag.values()), meta.getItemFlags());
        assertTrue(meta.isUnbreakable());
        // The item stores the egg id with its configured capitals, while getEggIds reports ids
        // lowercased.
        assertEquals("SkeletonKingEgg", meta.getPersistentDataContainer()
                .get(VMythicBoss.getInstance().getApi().getEggNamespaceKey(), PersistentDataType.STRING));
        assertTrue(output().containsAll(List.of("[console] \u00a7cNincs ilyen online j\u00e1t\u00e9kos.",
                "[console] \u00a7cNincs ilyen boss toj\u00e1s.")));
        assertTrue(output().get(output().size() - 1).startsWith("[console] \u00a7cHaszn\u00e1lat"));
    }

    @Test
    void reloadReadsConfigAndEggsAgain() throws Exception {
        start(null, null, "mob SkeletonKing 200", "join Steve");
        Path data = folder.resolve("plugins/vMythicBoss");
        // The edited files take effect only through the reload command. Allowing multiple bosses
        // lets the second spawn succeed, which gives two mobs.
        Files.writeString(data.resolve("config.yml"), Files.readString(data.resolve("config.yml"))
                .replace("Allow Multiple Bosses: false", "Allow Multiple Bosses: true"));
        // The new eggs.yml drops the default egg and defines Other, with Boss at the top level
        // instead of under Options.
        Files.writeString(data.resolve("eggs.yml"), "Other:\n  Boss: SkeletonKing\n");
        run("vmythicboss reload", "vmythicboss spawn SkeletonKing", "vmythicboss spawn SkeletonKing");
        assertEquals(2, mobs().size());
        // Looking up the egg by id ignores case, so 'other' finds the egg defined as Other.
        assertEquals("SkeletonKing", VMythicBoss.getInstance().getApi().getBossForEgg("other").orElseThrow().getId());
    }

    @Test
    void tabCompletesSubCommandsBossesPlayersAndEggs() throws Exception {
        start(null, null, "join Steve");
        var server = console.getServer();
        var sender = server.getConsoleSender();
        // A trailing space makes the last argument empty, so every option for that position is
        // offered, in sorted order.
        assertEquals(List.of("give", "reload", "spawn"), server.tabComplete(sender, "vmythicboss "));
        assertEquals(List.of("spawn"), server.tabComplete(sender, "vmythicboss s"));
        assertEquals(List.of("SkeletonKing"), server.tabComplete(sender, "vmythicboss spawn sk"));
        assertEquals(List.of("Steve"), server.tabComplete(sender, "vmythicboss give "));
        // Egg ids are completed lowercased, as getEggIds returns them.
        assertEquals(List.of("skeletonkingegg"), server.tabComplete(sender, "vmythicboss give Steve "));
    }

    @Test
    void damageIsCappedAtRemainingHealthAndQuittersLoseTheirShare() throws Exception {
        // SkeletonKing has 200 health. Steve deals 30 and Bob 100, then Bob quits, and Alex's 500
        // kills it but counts only as the remaining 70. Bob's share leaves with him, so the
        // ranking lists Alex and then Steve, and subList skips Steve's first message, the spawn
        // announcement.
        start(null, null, "mob SkeletonKing 200", "join Steve", "join Alex", "join Bob", "vmythicboss spawn SkeletonKing",
                "hit Steve SkeletonKing 30", "hit Bob SkeletonKing 100", "quit Bob", "hit Alex SkeletonKing 500");
        assertTrue(mobs().isEmpty());
        assertEquals(List.of("\u00a76\u00a7lA Csontv\u00e1z Kir\u00e1ly legy\u0151zve!", "\u00a7e1. Alex \u00a77- \u00a7c70 sebz\u00e9s",
                "\u00a7e2. Steve \u00a77- \u00a7c30 sebz\u00e9s", "\u00a7aA Csontv\u00e1z Kir\u00e1ly elesett!"), messages("Steve").subList(1, 5));
    }

    @Test
    void deathBroadcastsRunsCommandListsAndRewardsByPlaceAndChance() throws Exception {
        // Golem has 60 health; A deals 40 and B deals 20, so A ranks first. Zed is online but
        // never hits, so Zed is not a participant.
        start(GOLEM, "GolemEgg:\n  Options: {Boss: Golem}\n", "mob Golem 60", "join A", "join B", "join Zed",
                "vmythicboss spawn Golem", "hit A Golem 40", "hit B Golem 20");
        // Zed gets the top line and the Death line with its [broadcast] prefix removed. 'loot' has
        // no prefix, so it runs as a console command, and the server prints it as 'Console ran:
        // loot'.
        assertEquals(List.of("top A", "\u00a7cdead"), messages("Zed"));
        // A [message] reward goes only to the participant it names, so A sees 'thanks A' and Zed
        // sees no thanks.
        assertEquals(List.of("top A", "\u00a7cdead", "\u00a7athanks A"), messages("A"));
        assertTrue(output().containsAll(List.of("Console ran: loot", "Console ran: all A", "Console ran: all B", "Console ran: first A")));
        // The 0 entry never runs, and first-place commands run only for A.
        assertFalse(output().stream().anyMatch(line -> line.contains("never") || line.contains("first B")));

        // a boss from an egg tells its death only to the participants
        var api = VMythicBoss.getInstance().getApi();
        assertTrue(api.spawnBossFromEgg("GolemEgg", new Location(Bukkit.getWorld("world"), 0, 64, 0)));
        run("hit A Golem 60");
        // Zed now receives only the Death line, while the top list reaches A alone, as A's fourth
        // message after the three from the first fight.
        assertEquals(List.of("top A", "\u00a7cdead", "\u00a7cdead"), messages("Zed"));
        assertEquals("top A", messages("A").get(3));

        // death commands run for a boss that has no broadcast lines too
        Files.writeString(folder.resolve("plugins/vMythicBoss/config.yml"), GOLEM.replace("['top <player1>']", "[]"));
        // After the reload the Broadcast list is empty, yet the Death commands still run, which
        // makes 'loot' the third console run.
        run("vmythicboss reload", "vmythicboss spawn Golem", "hit B Golem 60");
        assertEquals(3, output().stream().filter("Console ran: loot"::equals).count());
    }

    @Test
    void eggSpawnsItsBossOnTheTargetBlock() throws Exception {
        // Of two eggs, the first click spawns the boss on the block at 0.5, 64, 0.5 and uses up
        // one egg. The second click is refused while the boss lives, so the egg is kept.
        start(null, null, "mob SkeletonKing 200", "join Steve", "vmythicboss give Steve SkeletonKingEgg 2", "use Steve", "use Steve");
        assertEquals("world 0.5 64.0 0.5", mobs().iterator().next().getEntity().getLocation().toString());
        assertEquals(1, hand("Steve").getAmount());
        assertEquals(List.of("\u00a7aBoss spawnolva: SkeletonKing", "\u00a7cEz a boss m\u00e1r akt\u00edv."), messages("Steve").subList(1, 3));

        // After the boss dies, a click into the air spawns one again, and in creative mode the egg
        // in hand is not used up.
        Bukkit.getPlayerExact("Steve").setGameMode(GameMode.CREATIVE);
        run("hit Steve SkeletonKing 200", "use Steve air");
        assertEquals(1, mobs().size());
        assertEquals(1, hand("Steve").getAmount());
    }

    @Test
    void eggRefusesOtherWorldsTargetsBossesAndItems() throws Exception {
        // The custom egg is PAPER with model data 7 and is allowed only in world. Bob stands in
        // world_nether, Fly clicks air from y 100, and Ghost points at a boss that does not exist.
        start(null, "SkeletonKingEgg: {Material: PAPER, CustomModelData: 7, Options: {Boss: SkeletonKing, Whitelisted-words: [world]}}\n"
                + "Ghost: {Boss: Nobody}\n", "join Bob world_nether", "join Fly world 100", "join Ann",
                "vmythicboss give Bob SkeletonKingEgg", "vmythicboss give Fly SkeletonKingEgg", "vmythicboss give Ann Ghost",
                "use Bob", "use Fly air", "use Ann");
        assertEquals("\u00a7cEzt a toj\u00e1st ebben a vil\u00e1gban nem haszn\u00e1lhatod.", messages("Bob").get(0));
        assertEquals("\u00a7cNem tal\u00e1ltam \u00e9rv\u00e9nyes spawn helyet.", messages("Fly").get(0));
        assertEquals("\u00a7cNincs ilyen boss a configban.", messages("Ann").get(0));

        var api = VMythicBoss.getInstance().getApi();
        // An egg is recognised only when both material and custom model data match its definition.
        // Both the copied meta on a spawn-egg stack and the egg changed to model data 8 fail.
        var egg = api.createEggItem("SkeletonKingEgg");
        var otherMaterial = new ItemStack(Material.ZOMBIE_SPAWN_EGG);
        otherMaterial.setItemMeta(egg.getItemMeta());
        var meta = egg.getItemMeta();
        meta.setCustomModelData(8);
        egg.setItemMeta(meta);
        assertTrue(api.getEgg(otherMaterial).isEmpty());
        assertTrue(api.getEgg(egg).isEmpty());
    }

    @Test
    void apiFindsAndSpawnsBossesAndEggs() throws Exception {
        start(null, null, "mob SkeletonKing 200", "join Steve");
        var api = VMythicBoss.getInstance().getApi();
        assertEquals(Set.of("SkeletonKing"), api.getBossIds());
        assertEquals(Set.of("skeletonkingegg"), api.getEggIds());
        // createEggItem and getEgg accept the id in any case and return the configured spelling.
        assertEquals("SkeletonKingEgg", api.getEgg(api.createEggItem("skeletonkingegg")).orElseThrow().getId());
        assertEquals("SkeletonKing", api.getBossForEgg("SkeletonKingEgg").orElseThrow().getId());
        assertNull(api.createEggItem("nope"));

        // spawnBoss without a location uses the configured spawn. A second spawn at another
        // location fails while the first boss is active.
        assertTrue(api.spawnBoss("SkeletonKing"));
        assertFalse(api.spawnBoss("SkeletonKing", new Location(Bukkit.getWorld("world"), 5, 64, 5)));
        var active = api.getActiveBosses().iterator().next();
        // An active boss can be found again through its mob's unique id.
        assertEquals(active, api.getActiveBoss(active.getActiveMob().getUniqueId()).orElseThrow());
        assertTrue(api.isBossActive("skeletonking"));
        // Both reload paths report success on unchanged files.
        assertTrue(api.reload());
        assertTrue(VMythicBoss.getInstance().reloadEggs());
    }
}

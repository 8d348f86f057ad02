/*
 * Settings for one boss egg item read from eggs.yml; Lombok generates the builder used by
 * EggManager, plus getters, equals and hashCode.
 */
package hu.evviro.vMythicBoss.egg;

import java.util.List;
import java.util.Set;

import lombok.Builder;
import lombok.Data;

import org.bukkit.Material;

@Builder
@Data
public final class EggDefinition {
    private final String id;
    private final Material material;
    private final int customModelData;
    private final String name;
    private final List<String> lore;
    private final boolean hideFlags;
    private final boolean unbreakable;
    private final String bossId;
    private final Set<String> whitelistedWorlds;
}

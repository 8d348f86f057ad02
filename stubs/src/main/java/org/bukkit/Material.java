// Stand-in for Paper's org.bukkit.Material: the materials the shipped files name.
package org.bukkit;

import java.util.Locale;

public enum Material {
    PAPER,
    ZOMBIE_SPAWN_EGG;

    /**
     * Only two materials exist here, so any other name gives null, where Paper would match it.
     */
    public static Material matchMaterial(String name) {
        try {
            return valueOf(name.trim().toUpperCase(Locale.ROOT).replace(' ', '_'));
        } catch (IllegalArgumentException exception) {
            return null;
        }
    }
}

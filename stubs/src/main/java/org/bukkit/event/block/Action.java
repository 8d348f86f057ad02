// Stand-in for Paper's org.bukkit.event.block.Action.
package org.bukkit.event.block;

/**
 * Paper also has the left clicks and PHYSICAL.
 */
public enum Action {
    RIGHT_CLICK_BLOCK,
    RIGHT_CLICK_AIR
}

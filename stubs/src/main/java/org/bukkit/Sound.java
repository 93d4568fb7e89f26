// Stand-in for the Bukkit server API: the sounds that the plug-in names.
package org.bukkit;

public enum Sound {
    ENTITY_ARROW_SHOOT, ENTITY_EXPERIENCE_ORB_PICKUP, BLOCK_COMPARATOR_CLICK, ENTITY_PLAYER_LEVELUP, ENTITY_BAT_DEATH, BLOCK_LEVER_CLICK
}

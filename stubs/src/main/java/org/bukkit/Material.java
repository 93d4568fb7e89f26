// Stand-in for the Bukkit server API: the materials that the plug-in names.
package org.bukkit;

public enum Material {
    AIR, IRON_PLATE, GOLD_PLATE, ENDER_PEARL, CHORUS_FRUIT
}

// Stand-in for the Bukkit server API: the effects that the plug-in names.
package org.bukkit;

public enum Effect {
    ENDER_SIGNAL, SLIME
}

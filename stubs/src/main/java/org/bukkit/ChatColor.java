// Stand-in for the Bukkit server API: colour codes.
package org.bukkit;

public final class ChatColor {
    public static String stripColor(String text) {
        return text == null ? null : text.replaceAll("\u00A7.", "");
    }
}

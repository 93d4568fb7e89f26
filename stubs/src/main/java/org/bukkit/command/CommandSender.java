// Stand-in for the Bukkit server API: who sends commands and receives messages; the console is one.
package org.bukkit.command;

import org.bukkit.ChatColor;

public class CommandSender {
    private final String name;

    public CommandSender(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void sendMessage(String message) {
        show("message", message);
    }

    /** Prints what this sender receives, with its name and the colour codes removed. */
    protected void show(String what, Object value) {
        System.out.println(name + " " + what + ": " + ChatColor.stripColor(String.valueOf(value)));
    }
}

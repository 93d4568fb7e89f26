// Stand-in for the Bukkit server API: the one server of this JVM, in static calls.
package org.bukkit;

import java.util.Arrays;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static final PluginManager pluginManager = new PluginManager();
    private static final BukkitScheduler scheduler = new BukkitScheduler();
    private static final CommandSender console = new CommandSender("CONSOLE");
    private static final World world = new World("world");

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    public static BukkitScheduler getScheduler() {
        return scheduler;
    }

    public static CommandSender getConsoleSender() {
        return console;
    }

    public static World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    public static Inventory createInventory(Player owner, int size, String title) {
        return new Inventory(size, title);
    }

    /** Runs a plug-in's command; any other is only printed, as there is no game to run it in. */
    public static boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.split(" ");
        PluginCommand command = pluginManager.getCommand(words[0].toLowerCase());
        if (command == null) {
            System.out.println(sender.getName() + " ran: " + line);
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}

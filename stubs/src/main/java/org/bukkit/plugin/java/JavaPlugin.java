// Stand-in for the Bukkit server API: a plug-in's main class.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
    private File dataFolder;
    private PluginDescriptionFile description;

    /** Called by the server once it has loaded the plug-in. */
    public final void init(File dataFolder, PluginDescriptionFile description) {
        this.dataFolder = dataFolder;
        this.description = description;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    /** A command declared in plugin.yml, or null. */
    public PluginCommand getCommand(String name) {
        return Bukkit.getPluginManager().getCommand(name);
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}

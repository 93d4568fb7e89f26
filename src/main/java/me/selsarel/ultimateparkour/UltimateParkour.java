/*
 * Bukkit plugin entry point that, on enable, stores itself in a static field, initializes the
 * permission helper, then registers two event listeners and the executors for the "parkour" and
 * "parkours" commands.
 */
package me.selsarel.ultimateparkour;

import me.selsarel.ultimateparkour.commands.ParkourCommand;
import me.selsarel.ultimateparkour.commands.ParkoursCommand;
import me.selsarel.ultimateparkour.managers.PermissionHelper;
import me.selsarel.ultimateparkour.listeners.ParkourListener;
import me.selsarel.ultimateparkour.listeners.PlayerListener;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class UltimateParkour extends JavaPlugin {

  private static UltimateParkour instance;

  /**
   * Returns null until onEnable has run.
   */
  public static UltimateParkour getInstance(){
    return instance;
  }

  /**
   * Delegates to ParkourManager's own singleton instead of holding a field.
   */
  public static ParkourManager getParkourManager(){
    return ParkourManager.getInstance();
  }

  @Override
  public void onEnable() {
    // Assigned first so objects created later in enable can reach the plugin through getInstance.
    instance = this;

    PermissionHelper.getInstance().initialize();

    registerListeners();
    registerCommands();
  }

  @Override
  public void onDisable() {
  }

  private void registerCommands(){
    // Each command name must be declared in the plugin's descriptor, since getCommand returns null
    // for unknown names.
    this.getCommand("parkour").setExecutor(new ParkourCommand());
    this.getCommand("parkours").setExecutor(new ParkoursCommand());
  }

  private void registerListeners(){
    PluginManager pm = Bukkit.getPluginManager();
    pm.registerEvents(new PlayerListener(), this);
    pm.registerEvents(new ParkourListener(), this);
  }
}

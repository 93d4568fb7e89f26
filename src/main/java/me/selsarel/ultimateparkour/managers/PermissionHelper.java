/*
 * Holds one shared helper that sequences startup and reload of the plugin's configuration,
 * language, parkour, sound, effects and reward components, and checks prefixed permissions.
 * initialize does first-time setup and then an update check, loadAll reloads the same components,
 * and reload refreshes parkour data alone.
 */
package me.selsarel.ultimateparkour.managers;

import me.selsarel.ultimateparkour.ParkourManager;
import me.selsarel.ultimateparkour.config.EffectsConfig;
import me.selsarel.ultimateparkour.config.ParkourConfig;
import me.selsarel.ultimateparkour.config.SoundConfig;
import me.selsarel.ultimateparkour.language.Language;
import me.selsarel.ultimateparkour.util.UpdateChecker;
import org.bukkit.entity.Player;

public class PermissionHelper {

	/**
	 * Created eagerly when the class loads, so getInstance always returns this one object.
	 */
	private static PermissionHelper instance = new PermissionHelper();

	public static PermissionHelper getInstance() {
		return instance;
	}

	/**
	 * The update check runs last, after every component has been set up.
	 */
	public void initialize() {
		ParkourConfig.getInstance().load();
		Language.getInstance().init();
		ParkourManager.getInstance().initialize();
		SoundConfig.getInstance().load();
		EffectsConfig.getInstance().init();
		RewardManager.getInstance().init();
		UpdateChecker.checkForUpdates();
	}

	/**
	 * Follows the same component order as initialize, but skips the update check.
	 */
	public void loadAll() {
		ParkourConfig.getInstance().reload();
		Language.getInstance().reload();
		ParkourManager.getInstance().loadAll();
		SoundConfig.getInstance().reload();
		EffectsConfig.getInstance().load();
		RewardManager.getInstance().reloadConfig();
	}

	/**
	 * Other components keep their current state here.
	 */
	public void reload() {
		ParkourManager.getInstance().loadAll();
	}

	/**
	 * Checks the "ultimateparkour."-prefixed permission and notifies the player if it is missing.
	 */
	public boolean checkPermission(Player player, String permission) {
		// For example, permission "create" checks "ultimateparkour.create"; when it is missing,
		// the player gets the no-permission message before false is returned.
		if (!player.hasPermission("ultimateparkour." + permission)) {
			Language.getInstance().sendNoPermission(player);
			return false;
		} else {
			return true;
		}
	}

}

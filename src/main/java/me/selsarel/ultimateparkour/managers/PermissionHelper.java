package me.selsarel.ultimateparkour.managers;

import me.selsarel.ultimateparkour.storage.StorageManager;
import org.bukkit.entity.Player;

public class PermissionHelper {

	private static PermissionHelper instance = new PermissionHelper();

	public static PermissionHelper getInstance() {
		return instance;
	}

	public void initialize() {
		ConfigManager.getInstance().initialize();
		MessageManager.getInstance().initialize();
		ParkourManager.getInstance().initialize();
		PlayerManager.getInstance().initialize();
		StorageManager.getInstance().initialize();
		ScoreManager.getInstance().initialize();
		// The task starts only after every manager above has been initialized.
		TaskManager.start();
	}

	public void loadAll() {
		ConfigManager.getInstance().loadAll();
		MessageManager.getInstance().loadAll();
		ParkourManager.getInstance().loadAll();
		PlayerManager.getInstance().loadAll();
		StorageManager.getInstance().initialize();
		ScoreManager.getInstance().loadAll();
	}

	public void reload() {
		StorageManager.getInstance().loadAll();
	}

	/**
	 * Checks the "ultimateparkour."-prefixed permission and notifies the player if it is missing.
	 */
	public boolean checkPermission(Player player, String permission) {
		// The node is always prefixed, so passing "create" checks "ultimateparkour.create".
		if (!player.hasPermission("ultimateparkour." + permission)) {
			// The player is told here, so callers should not send their own no-permission message.
			MessageManager.getInstance().sendNoPermission(player);
			return false;
		} else {
			return true;
		}
	}

}

/*
 * Loads console commands from rewards.yml in the plugin data folder and runs them when a player
 * finishes a parkour. The shared instance reads the file when it is built. init writes default
 * entries if the commands key is missing, saves, then reloads so the in-memory list matches the
 * file. executeRewards puts the player's name into each chosen entry and sends a reward message
 * only if a command ran.
 */
package me.selsarel.ultimateparkour.managers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.selsarel.ultimateparkour.ParkourManager;
import me.selsarel.ultimateparkour.UltimateParkour;
import me.selsarel.ultimateparkour.language.Language;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class RewardManager {

	/**
	 * Built while the class loads, so the field initialisers below need
	 * UltimateParkour.getInstance() to already return the plugin.
	 */
	private static RewardManager instance = new RewardManager();

	public static RewardManager getInstance() {
		return instance;
	}

	private File rewardsFile = new File(UltimateParkour.getInstance().getDataFolder(), "rewards.yml");
	private FileConfiguration rewardsConfig = YamlConfiguration.loadConfiguration(rewardsFile);
	/**
	 * Holds the commands to run, refilled from the config by reloadConfig through loadCommands.
	 */
	private List<String> commands = new ArrayList<String>();

	public void init() {
		createConfig();
	}

	public void reloadConfig() {
		this.rewardsConfig = YamlConfiguration.loadConfiguration(rewardsFile);
		loadCommands();
	}

	public void createConfig() {
		File folder = new File(UltimateParkour.getInstance().getDataFolder().getAbsolutePath());

		if(!folder.exists()) {
			folder.mkdirs();
		}

		this.rewardsConfig.options().header("Here you can list commands wich should be executed if a player passes a parkour.\nIf you don't want that, just set it to: commands: []\ntest;give %player% dirt 1 # Executed at parkour test\ngive %player% stone 2 # Executed at every parkour");

		// Defaults are written only when the key is absent, so an explicit empty list keeps
		// rewards off.
		if(this.rewardsConfig.get("commands") == null) {
			commands.add("test;give %player% dirt 1");
			commands.add("give %player% stone 2");
			this.rewardsConfig.set("commands", commands);
		}

		saveConfig();
		reloadConfig();
	}

	private void saveConfig() {
		try {
			this.rewardsConfig.save(rewardsFile);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	private void loadCommands() {
		// Clearing first means a missing key leaves no rewards instead of stale ones.
		commands.clear();

		if(this.rewardsConfig.get("commands") == null) {
			return;
		}

		commands = this.rewardsConfig.getStringList("commands");
	}

	public void executeRewards(Player player, String parkour) {
		if(commands.size() == 0) { return; }

		int count = 0;

		for(String entry : commands) {
			// "parkour;command" runs only for that parkour, a plain command runs for every parkour
			if(entry.contains(";")) {
				List<String> data = Arrays.asList(entry.split(";"));

				// Example: "test;give %player% dirt 1" splits into "test" and "give %player% dirt
				// 1", and it runs only if parkour test exists and matches parkour ignoring case.
				// Text after a second semicolon is dropped.
				if(data.size() > 1 && ParkourManager.getInstance().parkourExists(data.get(0)) && data.get(0).equalsIgnoreCase(parkour)) {
					Bukkit.dispatchCommand(Bukkit.getConsoleSender(), data.get(1).replace("%player%", player.getName()));
					count++;
				}
			} else {
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), entry.replace("%player%", player.getName()));
				count++;
			}
		}

		// No message when nothing was dispatched, for example when every entry names other
		// parkours.
		if(count == 0) { return; }

		Language.getInstance().sendMessage(player, Language.getInstance().getMessage("parkour.reward"));
	}

}

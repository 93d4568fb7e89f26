/*
 * Maps parkour events to Bukkit effect names kept in effects.yml and plays them at a player's
 * location. init makes the folder and file, writes any missing default entries and saves, copies
 * the file's values into the in-memory map, then checks each name against Effect. load rereads the
 * file and repeats only the copy and the check. One shared instance is built when the class loads,
 * so the plugin instance must already exist then.
 */
package me.selsarel.ultimateparkour.config;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import me.selsarel.ultimateparkour.UltimateParkour;
import me.selsarel.ultimateparkour.language.Language;

import org.bukkit.Effect;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class EffectsConfig {

	private static EffectsConfig instance = new EffectsConfig();

	public static EffectsConfig getInstance() {
		return instance;
	}

	private File file = new File(UltimateParkour.getInstance().getDataFolder(), "effects.yml");
	private FileConfiguration config = YamlConfiguration.loadConfiguration(file);

	/**
	 * Event key to effect name; playEffect and checkEffects read this map, not the config.
	 */
	private Map<String, String> defaults = new HashMap<>();

	public void init() {
		createFiles();
		loadDefaults();
		fillFromConfig(defaults);
		checkEffects();
	}

	public void load() {
		config = YamlConfiguration.loadConfiguration(file);
		// No defaults are written here, so a key deleted from the file keeps its last in-memory
		// value.
		fillFromConfig(defaults);
		checkEffects();
	}

	// Overwrites each entry with the value stored in the config file when they differ
	private void fillFromConfig(Map map) {
		Iterator it = map.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pair = (Map.Entry) it.next();
			if (config.getString(pair.getKey().toString()) != null && !config.getString(pair.getKey().toString()).equals(pair.getValue().toString())) {
				map.put(pair.getKey().toString(), config.getString(pair.getKey().toString()));
			}

		}
	}

	public void playEffect(Player p, String key) {

		try {
			// An unknown key gives null and an unknown name fails valueOf; the broad catch reports
			// both.
			p.playEffect(p.getLocation(), Effect.valueOf(defaults.get(key)), 1);
		} catch (Exception ex) {
			Language.getInstance().sendMessage("§cEffect §e" + key + " §cis invalid! Edit " + file.getName() + "!");
		}

	}

	private void createFiles() {
		File folder = new File(UltimateParkour.getInstance().getDataFolder().getAbsolutePath());
		if (!folder.exists()) {
			folder.mkdirs();
		}
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	private void loadDefaults() {
		// Clearing first resets any values copied from the file by an earlier call.
		defaults.clear();
		defaults.put("parkour.teleport", "ENDER_SIGNAL");
		defaults.put("parkour.checkpoint", "SLIME");
		defaults.put("parkour.start", "SLIME");
		addDefaults(defaults);
	}

	private void addDefaults(Map mp) {
		config.options().header(
				"Any effect can be found here:\nhttps://hub.spigotmc.org/javadocs/spigot/org/bukkit/Effect.html");
		Iterator it = mp.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pair = (Map.Entry) it.next();
			// Only absent keys are set, so names the user edited stay as written.
			if (config.getString(pair.getKey().toString()) == null) {
				config.set(pair.getKey().toString(), pair.getValue());
			}
		}
		save();
	}

	private void checkEffects() {
		Iterator it = defaults.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pair = (Map.Entry) it.next();
			try {
				// Called only to see if it throws; a bad name stays in the map, so playEffect
				// reports it again.
				Effect.valueOf(pair.getValue().toString());
			} catch (IllegalArgumentException ex) {
				Language.getInstance().sendMessage("§cEffect §e" + pair.getValue() + " §8(§a" + pair.getKey() + "§8) §cis invalid for this spigot version! Edit " + file.getName() + "!");
			}
		}
	}

	private void save() {
		try {
			config.save(file);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

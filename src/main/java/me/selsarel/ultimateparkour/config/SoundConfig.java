/*
 * Keeps the plugin's sounds as a map from keys to Bukkit Sound names, backed by sounds.yml in the
 * plugin data folder. load() builds the map: it creates the file, writes built-in defaults for
 * absent keys, then takes over the file's values. reload() re-reads the file without restoring
 * defaults. Both report invalid names, and playSound resolves keys at play time.
 */
package me.selsarel.ultimateparkour.config;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import me.selsarel.ultimateparkour.UltimateParkour;
import me.selsarel.ultimateparkour.language.Language;

import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class SoundConfig {
	
	/**
	 * Created with the class, so the field initializers below run then and need
	 * UltimateParkour.getInstance() to already return the plugin.
	 */
	private static SoundConfig instance = new SoundConfig();

	public static SoundConfig getInstance() {
		return instance;
	}

	private File soundsFile = new File(UltimateParkour.getInstance().getDataFolder(), "sounds.yml");
	private FileConfiguration soundsConfig = YamlConfiguration.loadConfiguration(soundsFile);
	private Map<String, String> sounds = new HashMap<>();

	public void load() {
		createFiles();
		fillDefaults();
		updateSounds(sounds);
		
		validateSounds();
	}

	public void reload() {
		// Keys absent from the re-read file keep their previous value, since updateSounds only
		// overwrites when the file holds a string.
		soundsConfig = YamlConfiguration.loadConfiguration(soundsFile);
		updateSounds(sounds);
		
		validateSounds();
	}

	// Takes over the values configured in the file for every known key
	private void updateSounds(Map mp) {
		Iterator it = mp.entrySet().iterator();
	    while (it.hasNext()) {
	        Map.Entry pair = (Map.Entry)it.next();
	        String configured = soundsConfig.getString(pair.getKey().toString());
	        if(configured != null && !configured.equals(pair.getValue().toString())) {
	        	// Replacing the value of an existing key does not change the HashMap's structure,
	        	// so iteration continues.
	        	mp.put(pair.getKey().toString(), configured);
	        }
	    }
	}
	
	public void playSound(Player p, String key) {
		try {
			// An unknown key yields null and a misspelled name is no constant; Sound.valueOf
			// throws for both, ending in the catch.
			p.playSound(p.getLocation(),Sound.valueOf(sounds.get(key)),1.0F, 1.0F);
		}catch(Exception ex){
			Language.getInstance().sendMessage("§cSound §e"+key+" §cis invalid! Edit "+soundsFile.getName()+"!");
		}
	}

	private void createFiles() {
		File folder = new File(UltimateParkour.getInstance().getDataFolder().getAbsolutePath());
		if(!folder.exists()) {
			folder.mkdirs();
		}
		if (!soundsFile.exists()) {
			try {
				soundsFile.createNewFile();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	private void fillDefaults() {
		// Clearing drops values taken from the file by an earlier load, so each load restarts from
		// built-in names.
		sounds.clear();
		
		sounds.put("parkour.teleport", "ENTITY_ARROW_SHOOT");
		sounds.put("parkour.checkpoint", "ENTITY_EXPERIENCE_ORB_PICKUP");
		sounds.put("parkour.start", "BLOCK_COMPARATOR_CLICK");
		sounds.put("parkour.passed", "ENTITY_PLAYER_LEVELUP");
		sounds.put("parkour.abort", "ENTITY_BAT_DEATH");
		
		sounds.put("inventory.click", "BLOCK_LEVER_CLICK");
		
		addDefaults(sounds);
	}

	// Writes every key missing from the file with its default value
	private void addDefaults(Map mp) {
		soundsConfig.options().header("Any sound can be found here:\nhttps://hub.spigotmc.org/javadocs/spigot/org/bukkit/Sound.html");
		Iterator it = mp.entrySet().iterator();
	    while (it.hasNext()) {
	        Map.Entry pair = (Map.Entry)it.next();
	        // Existing entries are kept, so user edits survive one save.
	        if(soundsConfig.getString(pair.getKey().toString()) == null) {
	        	soundsConfig.set(pair.getKey().toString(),  pair.getValue());
	        }
	    }
		saveConfig();
	}
	
	private void validateSounds() {
		Iterator it = sounds.entrySet().iterator();
	    while (it.hasNext()) {
	        Map.Entry pair = (Map.Entry)it.next();
	        
			try {
				Sound.valueOf(pair.getValue().toString());
			}catch(IllegalArgumentException ex) {
				// Invalid entries stay in the map and are reported again whenever played.
				Language.getInstance().sendMessage("§cSound §e"+pair.getValue()+" §8(§a"+pair.getKey()+"§8) §cis invalid for this spigot version! Edit "+soundsFile.getName()+"!");
			}
	    }
	}

	private void saveConfig() {
		try {
			soundsConfig.save(soundsFile);
		} catch (Exception e) { e.printStackTrace(); }
	}
}

/*
 * Tracks players' runs through the courses stored in parkours.yml. joinParkour only teleports a
 * player to a course's spawn. startParkour opens a run when the location passed in equals a
 * course's start block, checkpoint then advances the run or finishes it with a time and rewards,
 * and leaveParkour or removePlayer end it early. The three maps are keyed by player and are filled
 * and cleared together, so isInParkour can test just one of them. Plates match only on exact
 * equality with the parsed "world,x,y,z" text, so callers must pass a block's own coordinates.
 */
package me.selsarel.ultimateparkour;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.selsarel.ultimateparkour.config.EffectsConfig;
import me.selsarel.ultimateparkour.config.SoundConfig;
import me.selsarel.ultimateparkour.language.Language;
import me.selsarel.ultimateparkour.managers.RewardManager;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ParkourManager {

	/**
	 * Created when the class loads, so the field initializers below read the plugin's data folder
	 * then; the plugin instance must already exist.
	 */
	private static ParkourManager instance = new ParkourManager();

	public static ParkourManager getInstance() {
		return instance;
	}

	private File parkoursFile = new File(UltimateParkour.getInstance().getDataFolder(), "parkours.yml");
	private FileConfiguration parkoursConfig = YamlConfiguration.loadConfiguration(parkoursFile);

	// Per player in a run: the parkour's name as written in the file, when the run started and
	// the number of the last checkpoint reached, 0 for the start plate.
	private Map<Player, String> parkours = new HashMap<Player, String>();
	private Map<Player, Long> startTimes = new HashMap<Player, Long>();
	private Map<Player, Integer> checkpoints = new HashMap<Player, Integer>();

	public void initialize() {
		this.parkoursConfig.options().header("Each parkour is a section under its name; a location is world,x,y,z.\ntest:\n  spawn: world,0.5,64,0.5 # Where joining takes a player\n  start: world,2,64,0 # The block of its iron pressure plate\n  checkpoints: # The blocks of its gold pressure plates, in order\n  - world,6,65,0\n  end: world,12,66,0 # The block of the gold pressure plate that ends it\n  minheight: 60 # Standing at or below this height sends a player back");

		try {
			// Writing back what was just loaded adds the header to the file and creates the file
			// on a first start, while keeping any courses already in it; a failed write is only
			// printed, and loading goes on.
			this.parkoursConfig.save(parkoursFile);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		loadAll();
	}

	public void loadAll() {
		this.parkoursConfig = YamlConfiguration.loadConfiguration(parkoursFile);
	}

	// The name as written in the file for a name in any case, or null
	private String getName(String name) {
		for(String key : parkoursConfig.getKeys(false)) {
			if(key.equalsIgnoreCase(name)) { return key; }
		}
		return null;
	}

	private Location toLocation(String text) {
		String[] data = text.split(",");
		// "world,2,64,0" gives the world named world at 2.0, 64.0, 0.0. A world that is not loaded
		// gives a null world, and text with fewer than four parts or a part that is not a number
		// throws.
		return new Location(Bukkit.getWorld(data[0]), Double.parseDouble(data[1]), Double.parseDouble(data[2]), Double.parseDouble(data[3]));
	}

	private String getMessage(String key, String parkour) {
		return Language.getInstance().getMessage(key).replace("%parkour%", parkour);
	}

	private void playSoundAndEffect(Player player, String key) {
		SoundConfig.getInstance().playSound(player, key);
		EffectsConfig.getInstance().playEffect(player, key);
	}

	public boolean parkourExists(String name) {
		return getName(name) != null;
	}

	public void openMenu(Player player) {
		Language language = Language.getInstance();
		if(parkoursConfig.getKeys(false).isEmpty()) {
			language.sendMessage(player, language.getMessage("parkour.nofound"));
			return;
		}

		// The size rounds the number of courses up to whole rows of 9: one course gives 9 slots,
		// ten courses give 18.
		Inventory inventory = Bukkit.createInventory(player, (parkoursConfig.getKeys(false).size() + 8) / 9 * 9, language.getMessage("inventory.title"));
		for(String name : parkoursConfig.getKeys(false)) {
			ItemStack item = new ItemStack(Material.IRON_PLATE);
			ItemMeta meta = item.getItemMeta();
			meta.setDisplayName(language.getMessage("inventory.item.name").replace("%parkour%", name));
			// Counts the runs whose stored name equals this key, which is the number of players
			// now on this course.
			String players = language.getMessage("inventory.item.players").replace("%players%", String.valueOf(Collections.frequency(parkours.values(), name)));
			// The lore gets the filled-in players text and is then cut at each "//" into separate
			// lines.
			meta.setLore(Arrays.asList(language.getMessage("inventory.item.lore").replace("%players%", players).split("//")));
			item.setItemMeta(meta);
			inventory.addItem(item);
		}
		player.openInventory(inventory);
	}

	public void joinParkour(String name, Player player) {
		// An unknown name becomes null here, so parkourExists is the check to make first; joining
		// only teleports the player and does not start a run.
		name = getName(name);
		player.teleport(toLocation(parkoursConfig.getString(name + ".spawn")));
		Language.getInstance().sendMessage(player, getMessage("parkour.spawn", name));
		playSoundAndEffect(player, "parkour.teleport");
	}

	public void startParkour(Player player, Location location) {
		for(String name : parkoursConfig.getKeys(false)) {
			// Every course whose start matches opens a run, and stepping on the start again during
			// a run resets the time and sets the checkpoint back to 0.
			if(toLocation(parkoursConfig.getString(name + ".start")).equals(location)) {
				parkours.put(player, name);
				startTimes.put(player, System.currentTimeMillis());
				checkpoints.put(player, 0);
				Language.getInstance().sendMessage(player, getMessage("parkour.started", name));
				playSoundAndEffect(player, "parkour.start");
			}
		}
	}

	public void checkpoint(Player player, Location location) {
		String name = parkours.get(player);
		if(name == null) { return; }

		// The end plate is checked first, so it finishes the run however many checkpoints were
		// skipped.
		if(toLocation(parkoursConfig.getString(name + ".end")).equals(location)) {
			// Leading units that are zero are left out: "42 seconds", "1 minutes 15 seconds"
			Language language = Language.getInstance();
			// Whole seconds, rounded down: 3725 seconds give 1 hour (3725/3600), 2 minutes
			// (3725/60%60) and 5 seconds (3725%60).
			long seconds = (System.currentTimeMillis() - startTimes.get(player)) / 1000;
			String time = seconds % 60 + " " + language.getMessage("time.seconds");
			if(seconds >= 60) { time = seconds / 60 % 60 + " " + language.getMessage("time.minutes") + " " + time; }
			if(seconds >= 3600) { time = seconds / 3600 + " " + language.getMessage("time.hours") + " " + time; }

			language.sendMessage(player, getMessage("parkour.passed", name).replace("%time%", time));
			SoundConfig.getInstance().playSound(player, "parkour.passed");
			// The run is cleared before the rewards run, so during executeRewards the player no
			// longer counts as being in a parkour.
			removePlayer(player);
			RewardManager.getInstance().executeRewards(player, name);
			return;
		}

		// Only a checkpoint later than the last one reached counts, so each is reached once.
		List<String> list = parkoursConfig.getStringList(name + ".checkpoints");
		// Reaching a later plate early skips the ones in between: with two checkpoints, stepping
		// on plate 2 first stores 2, and plate 1 then no longer counts.
		for(int i = checkpoints.get(player); i < list.size(); i++) {
			if(toLocation(list.get(i)).equals(location)) {
				checkpoints.put(player, i + 1);
				Language.getInstance().sendMessage(player, Language.getInstance().getMessage("parkour.checkpoint").replace("%checkpoint%", String.valueOf(i + 1)));
				playSoundAndEffect(player, "parkour.checkpoint");
			}
		}
	}

	public boolean isInParkour(Player player) {
		return parkours.containsKey(player);
	}

	public int getMinHeight(Player player) {
		// Meant only for a player in a run; a course without minheight gives 0.
		return parkoursConfig.getInt(parkours.get(player) + ".minheight");
	}

	public void teleportToLastLocation(Player player) {
		String name = parkours.get(player);
		int checkpoint = checkpoints.get(player);
		// The player must be in a run, since the stored count is unboxed. A stored 0 sends the
		// player back to the start block, and a stored n sends them to checkpoint n, at list index
		// n - 1.
		String location = checkpoint == 0 ? parkoursConfig.getString(name + ".start") : parkoursConfig.getStringList(name + ".checkpoints").get(checkpoint - 1);

		player.teleport(toLocation(location));
		Language.getInstance().sendMessage(player, Language.getInstance().getMessage("parkour.teleported"));
		playSoundAndEffect(player, "parkour.teleport");
	}

	public void leaveParkour(Player player) {
		String name = parkours.get(player);
		if(name == null) {
			Language.getInstance().sendMessage(player, Language.getInstance().getMessage("parkour.noactive"));
			return;
		}

		removePlayer(player);
		// The name was read before removePlayer cleared it, so the message can still name the
		// course.
		Language.getInstance().sendMessage(player, getMessage("parkour.abort", name));
		SoundConfig.getInstance().playSound(player, "parkour.abort");
	}

	// Ends a run without a word, as when the player quits
	public void removePlayer(Player player) {
		parkours.remove(player);
		startTimes.remove(player);
		checkpoints.remove(player);
	}

}

/*
 * Keeps the plugin's chat messages in one shared instance: English defaults under dotted keys,
 * overridden by values read from lang/lang.yml in the plugin's data folder. init creates the file
 * if needed, fills the defaults, writes any default key the file lacks back to it, then overlays
 * the file's values. reload rereads the file and overlays again. getMessage turns & into § color
 * codes, and both sendMessage variants prepend the "prefix" message.
 */
package me.selsarel.ultimateparkour.language;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import me.selsarel.ultimateparkour.UltimateParkour;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class Language {

    /**
     * Built when the class is first used, which also runs the field initializers below, so
     * UltimateParkour.getInstance() must already return the plugin by then.
     */
    private static Language instance = new Language();

    public static Language getInstance() {
        return instance;
    }

    private File langFile = new File(UltimateParkour.getInstance().getDataFolder() + "/lang", "lang.yml");
    /**
     * Read before createLangFile runs, so on a first start it holds no keys and setMissing writes
     * every default into the new file.
     */
    private FileConfiguration langConfig = YamlConfiguration.loadConfiguration(langFile);
    private Map<String, String> messages = new HashMap<>();

    public void init() {
        createLangFile();
        loadDefaults();
        loadFromConfig(messages);
    }

    public void reload() {
        // Neither the defaults nor setMissing run here, so keys missing from the file are not
        // written back.
        langConfig = YamlConfiguration.loadConfiguration(langFile);
        loadFromConfig(messages);
    }

    // Overwrites the default messages with the values from the language file
    @SuppressWarnings({"rawtypes", "unchecked"})
    private void loadFromConfig(Map map) {
        Iterator it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            // A key missing from the file, as after a reload, keeps its current value.
            // Replacing the values of existing keys while iterating leaves the map's
            // structure unchanged, so the iterator stays valid.
            if (langConfig.getString(pair.getKey().toString()) != null && !langConfig.getString(pair.getKey().toString()).equals(pair.getValue().toString())) {
                map.put(pair.getKey().toString(), langConfig.getString(pair.getKey().toString()));
            }
        }
    }

    public void sendMessage(CommandSender s, String message) {
        // An empty string sends nothing, so a message set to "" in lang.yml is turned off. Only
        // the prefix is color-translated here, so callers pass text from getMessage.
        if (message.length() == 0) return;
        s.sendMessage(getMessage("prefix") + message);
    }

    public void sendNoPermission(Player player) {
        sendMessage(player, getMessage("nopermission"));
    }

    public void sendMessage(String message) {
        if (message.length() == 0) return;
        Bukkit.getConsoleSender().sendMessage(getMessage("prefix") + message);
    }

    public String getMessage(String key) {
        // Every & is replaced, so "&aParkour &7» " becomes "§aParkour §7» ", and a literal
        // ampersand in a message turns into §.
        if (messages.get(key) != null) return messages.get(key).replace("&", "§");
        return "§cThis string was not found!";
    }

    private void createLangFile() {
        File folder = new File(UltimateParkour.getInstance().getDataFolder() + "/lang");
        if (!folder.exists()) folder.mkdirs();
        if (!langFile.exists()) {
            try { langFile.createNewFile(); }
            catch (Exception ex) { ex.printStackTrace(); }
        }
    }

    private void loadDefaults() {
        // Clearing first means each call starts again from the built-in values alone.
        messages.clear();
        messages.put("prefix", "&aParkour &7» ");
        messages.put("parkour.started", "&7You started the parkour &a%parkour%&7! &8/&aparkour end &7to end");
        messages.put("parkour.checkpoint", "&7You reached the checkpoint &a%checkpoint%&7!");
        messages.put("parkour.passed", "&7You successful passed the parkour &a%parkour%&7! Your time: &a%time%");
        messages.put("parkour.teleported", "&7You were teleportet to your latest parkour checkpoint!");
        messages.put("parkour.spawn", "&7You were teleported to the spawn of parkour &a%parkour%&7!");
        messages.put("parkour.abort", "&7You ended the parkour &a%parkour%&7!");
        messages.put("parkour.noactive", "&cNo active parkour found!");
        messages.put("parkour.nofound", "&cNo parkours found!");
        messages.put("parkour.invalidparkour", "&cThis parkour does not exist!");
        messages.put("parkour.reward", "&aYou got some nice stuff for passing this parkour!");
        messages.put("parkour.cmdblacklist", "&cYou cant use this command while you are in a parkour!");
        messages.put("parkour.interactblacklist", "&cYou cant interact with this while you are in a parkour!");
        messages.put("time.seconds", "seconds");
        messages.put("time.minutes", "minutes");
        messages.put("time.hours", "hours");
        messages.put("display.start", "&aStartpoint");
        messages.put("display.checkpoint", "&eCheckpoint &a%checkpoint%");
        messages.put("display.end", "&cEnd");
        messages.put("inventory.title", "&eParkours");
        messages.put("inventory.item.name", "&a%parkour%");
        messages.put("inventory.item.players", "&a%players% &7players are here!");
        messages.put("inventory.item.lore", "&aClick here to go there//%players%");
        messages.put("nopermission", "&cYou are not permitted to do that!");
        // Runs before loadFromConfig, so user values already in the file are never overwritten.
        // Only absent keys get their default.
        setMissing(messages);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void setMissing(Map mp) {
        Iterator it = mp.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            if (langConfig.getString(pair.getKey().toString()) == null) {
                langConfig.set(pair.getKey().toString(), pair.getValue());
            }
        }
        saveLangFile();
    }

    private void saveLangFile() {
        // A failed save is only printed, and the in-memory config keeps the added keys.
        try { langConfig.save(langFile); } catch (Exception e) { e.printStackTrace(); }
    }
}

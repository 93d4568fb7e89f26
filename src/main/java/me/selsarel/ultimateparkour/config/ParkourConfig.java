package me.selsarel.ultimateparkour.config;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.selsarel.ultimateparkour.UltimateParkour;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ParkourConfig {
    /**
     * Created when the class is first used, so the plugin instance must already exist because the
     * fields below read its data folder.
     */
    private static ParkourConfig instance = new ParkourConfig();
    public static ParkourConfig getInstance(){
        return instance;
    }

    private File configFile = new File(UltimateParkour.getInstance().getDataFolder(), "config.yml");
    /**
     * Declared after configFile because it loads from it. A missing file loads as an empty
     * configuration.
     */
    private FileConfiguration config = YamlConfiguration.loadConfiguration(configFile);

    private Map<String, String> values = new HashMap<>();
    private Map<String, List> listValues = new HashMap<>();

    private List<String> commandBlacklist = new ArrayList<>();
    private List<String> interactBlacklist = new ArrayList<>();

    public void load(){
        File folder = new File(UltimateParkour.getInstance().getDataFolder().getAbsolutePath());
        if (!folder.exists()){
            folder.mkdirs();
        }

        if (!configFile.exists()){
            try{
                configFile.createNewFile();
            }catch (IOException ex){
                ex.printStackTrace();
            }
        }

        setDefaults();
    }

    public void reload(){
        config = YamlConfiguration.loadConfiguration(configFile);
        setDefaults();
    }

    private void setDefaults() {
        config.options().header("This is the configuration file.\n" +
                "Explanation: https://git.example/parkour-dev/UltimateParkour/blob/master/config.yml\n" +
                "For interact blacklist see materials here (latest spigot version): \n" +
                "https://hub.spigotmc.org/javadocs/spigot/org/bukkit/Material.html");
        // The header is saved before any defaults are written, so even an empty new file gets it.
        saveConfig();

        values.put("updatenotify", "true");
        addMissingDefaults(values);

        // LISTS
        commandBlacklist.add("fly");
        commandBlacklist.add("spawn");

        interactBlacklist.add("ENDER_PEARL");
        interactBlacklist.add("CHORUS_FRUIT");

        listValues.put("lists.commandblacklist", commandBlacklist);
        listValues.put("lists.interactblacklist", interactBlacklist);
        addMissingDefaults(listValues);


        loadLists();
    }

    private void addMissingDefaults(Map defaults){
        Iterator it = defaults.entrySet().iterator();
        while (it.hasNext()){
            Map.Entry pair = (Map.Entry)it.next();
            String s = pair.getKey().toString();

            // Only absent keys get the default, so values edited by the user are kept.
            if (config.get(s) == null) {
                config.set(s, pair.getValue());
            }
        }

        saveConfig();
        syncValues(defaults);
    }

    private void syncValues(Map map){
        Iterator it = map.entrySet().iterator();
        while (it.hasNext()){
            Map.Entry pair = (Map.Entry)it.next();

            // Overwrites the in-memory defaults with what the file holds, so getValue returns the
            // file's value, not the built-in one.
            if (!config.getString(pair.getKey().toString()).equals(pair.getValue().toString())){
                map.put(pair.getKey().toString(), config.getString(pair.getKey().toString()));
            }
        }
    }

    private void saveConfig() {
        try {
            config.save(configFile);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public String getValue(String path){
        return values.get(path);
    }

    public Integer getInt(String path){
        return Integer.parseInt(values.get(path));
    }

    /**
     * Any value other than "true" (any case), including an unknown path, gives false.
     */
    public Boolean getBoolean(String path){
        return Boolean.parseBoolean(values.get(path));
    }

    public List getList(String path){
        return config.getList(path);
    }

    public Long getLong(String path){
        return Long.parseLong(values.get(path));
    }

    /**
     * The last character is the unit at 20 ticks per second: "2m" gives 2 * 20 * 60 = 2400 ticks.
     * A plain number is taken as ticks; any other final character leaves the number before it.
     */
    public Integer getTicks(String path){
        String s = getValue(path);
        if (Character.isDigit(s.charAt(s.length() - 1))) return Integer.parseInt(s);

        try{
            String format = s.substring(s.length() - 1, s.length());
            int time = Integer.parseInt(s.substring(0,s.length() - 1));

            if (format.equalsIgnoreCase("h")){
                time = time * 20 * 60 * 60;
            }else if (format.equalsIgnoreCase("m")){
                time = time * 20 * 60;
            }else if (format.equalsIgnoreCase("s")){
                time = time * 20;
            }

            return time;
        }catch (NumberFormatException ex){
            return Integer.parseInt(s);
        }
    }

    /**
     * "2h" gives 7200 and "2m" gives 120. A plain number, or one ending in "s" or any other final
     * character, gives that number of seconds.
     */
    public Integer getSeconds(String path){
        String s = getValue(path);
        if (Character.isDigit(s.charAt(s.length() - 1))) return Integer.parseInt(s);

        try{
            String format = s.substring(s.length() - 1, s.length());

            int seconds = Integer.parseInt(s.substring(0,s.length() - 1));

            if (format.equalsIgnoreCase("h")){
                seconds = seconds * 60 * 60;
            }else if (format.equalsIgnoreCase("m")){
                seconds = seconds * 60;
            }

            return seconds;
        }catch (NumberFormatException ex){
            return Integer.parseInt(s);
        }
    }

    private void loadLists(){
        commandBlacklist = getList("lists.commandblacklist");
        interactBlacklist = getList("lists.interactblacklist");

        // Commands are stored in lower case and materials in upper case, so callers can compare
        // against a single case.
        List<String> lowerCaseCommands = new ArrayList<>();

        for(String s : commandBlacklist){
            lowerCaseCommands.add(s.toLowerCase());
        }

        commandBlacklist = lowerCaseCommands;

        List<String> upperCaseMaterials = new ArrayList<>();

        for(String s : interactBlacklist){
            upperCaseMaterials.add(s.toUpperCase());
        }

        interactBlacklist = upperCaseMaterials;
    }

    public List getCommandBlacklist(){
        return commandBlacklist;
    }

    public List getInteractBlacklist(){
        return interactBlacklist;
    }
}

// Stand-in for the Bukkit server API: a configuration read from a YAML file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    /** A missing, empty or unreadable file gives an empty configuration. */
    @SuppressWarnings("unchecked")
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration configuration = new YamlConfiguration();
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            Object yaml = new Yaml().load(reader);
            if (yaml instanceof Map) {
                configuration.root = (Map<String, Object>) yaml;
            }
        } catch (Exception ex) {
            if (file.exists()) {
                ex.printStackTrace();
            }
        }
        return configuration;
    }
}

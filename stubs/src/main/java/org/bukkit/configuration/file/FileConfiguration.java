// Stand-in for the Bukkit server API: a configuration of dotted paths over nested maps, saved as YAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

@SuppressWarnings({"rawtypes", "unchecked"})
public class FileConfiguration {
    protected Map<String, Object> root = new LinkedHashMap<>();
    private String header;

    public Options options() {
        return new Options();
    }

    public class Options {
        public Options header(String text) {
            header = text;
            return this;
        }
    }

    public Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map) value).get(key);
        }
        return value;
    }

    // Setting null stores a null here, whereas Bukkit removes the key.
    public void set(String path, Object value) {
        Map section = root;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(section.get(keys[i]) instanceof Map)) {
                section.put(keys[i], new LinkedHashMap<>());
            }
            section = (Map) section.get(keys[i]);
        }
        section.put(keys[keys.length - 1], value);
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public List getList(String path) {
        Object value = get(path);
        return value instanceof List ? (List) value : null;
    }

    public List<String> getStringList(String path) {
        List<String> strings = new ArrayList<>();
        if (getList(path) != null) {
            for (Object value : getList(path)) {
                strings.add(String.valueOf(value));
            }
        }
        return strings;
    }

    // The deep argument is ignored and only top-level keys come back; Bukkit given true also lists
    // the nested paths.
    public Set<String> getKeys(boolean deep) {
        return root.keySet();
    }

    /** Writes the header as "# " lines above the YAML. */
    public void save(File file) throws IOException {
        StringBuilder text = new StringBuilder();
        if (header != null) {
            for (String line : header.split("\n")) {
                text.append("# ").append(line).append('\n');
            }
        }
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        text.append(new Yaml(options).dump(root));
        Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
    }
}

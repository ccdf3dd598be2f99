/*
 * Stand-in for the Bukkit API: the top-level keys of a YAML settings file, read and written
 * through SnakeYAML. A getter gives its default when the key is missing or of another kind.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * Settings read from a YAML file.
 */
public class FileConfiguration {

    private Map<String, Object> values = new LinkedHashMap<>();

    public int getInt(String path, int def) {
        return values.get(path) instanceof Number number ? number.intValue() : def;
    }

    public boolean getBoolean(String path, boolean def) {
        return values.get(path) instanceof Boolean bool ? bool : def;
    }

    /** Returns the value at path as text, or def. */
    public String getString(String path, String def) {
        Object value = values.get(path);
        return value == null ? def : value.toString();
    }

    /** Returns the list at path as text, empty when missing. */
    public List<String> getStringList(String path) {
        List<String> strings = new ArrayList<>();
        List<?> list = getList(path);
        if (list != null) {
            list.forEach(value -> strings.add(String.valueOf(value)));
        }
        return strings;
    }

    public List<?> getList(String path) {
        return values.get(path) instanceof List<?> list ? list : null;
    }

    public void set(String path, Object value) {
        values.put(path, value);
    }

    /** Replaces every value with the file's. */
    public void load(File file) throws IOException {
        Map<String, Object> read = new Yaml().load(Files.readString(file.toPath()));
        values = read == null ? new LinkedHashMap<>() : read;
    }

    public void save(File file) throws IOException {
        Files.writeString(file.toPath(), new Yaml().dump(values));
    }
}

// Stand-in for the game's loader: finds the mod's classes where the mod's data names them.
package com.fs.starfarer.standin;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.fs.starfarer.api.campaign.econ.Industry;

public final class Game {
    /** The mod's folder, where mod_info.json and data/ lie. */
    public static Path modDir = Path.of(".");

    /** A data file of the mod as text, or null when the mod has none. */
    public static String read(String path) {
        try {
            Path p = modDir.resolve(path);
            return Files.exists(p) ? Files.readString(p) : null;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    static final Map<Path, Map<String, Map<String, String>>> CSV = new HashMap<>();

    /** A csv of the mod: id -> the row by column name. */
    public static Map<String, Map<String, String>> csv(String path) {
        return CSV.computeIfAbsent(modDir.resolve(path).toAbsolutePath(), p -> readCsv(path));
    }

    static Map<String, Map<String, String>> readCsv(String path) {
        Map<String, Map<String, String>> rows = new LinkedHashMap<>();
        String text = read(path);
        if (text == null) return rows;
        List<String> lines = text.lines().filter(l -> !l.isBlank() && !l.startsWith("#")).toList();
        String[] head = lines.get(0).split(",", -1);
        for (String line : lines.subList(1, lines.size())) {
            String[] cells = line.split(",", -1);
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < head.length; i++) row.put(head[i].trim(), i < cells.length ? cells[i].trim() : "");
            rows.put(cells[0].trim(), row);
        }
        return rows;
    }

    /** The string value of a key in a json file of the mod. */
    public static String json(String text, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"([^\"]*)\"").matcher(text);
        return m.find() ? m.group(1) : null;
    }

    public static Object create(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("cannot create " + className, e);
        }
    }

    /** The game's own industries are plain; the mod's are made from the plugin that its industries.csv names. */
    public static Industry industry(String id) {
        Map<String, String> row = csv("data/campaign/industries.csv").get(id);
        if (row != null && !row.getOrDefault("plugin", "").isEmpty()) return (Industry) create(row.get("plugin"));
        return Proxies.make(Industry.class, "Id", id);
    }
}

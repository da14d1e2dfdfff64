/*
 * Replacement back-end for tests and for starting the app here, in stubs/server: the in-memory store
 * and the seed loader of the stand-in server. Written from the app's client code; not the real server.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One table of JsonObjects per collection, keyed by their "id". Members whose name starts with '_'
 * are kept on the server side only (the client's JSON names never start with '_').
 */
public class Store {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final Pattern RELATIVE = Pattern.compile("(date:)?now((?:[+-]\\d+[dhm])*)");
    private static final Pattern OFFSET = Pattern.compile("([+-])(\\d+)([dhm])");

    private final Map<String, TreeMap<Integer, JsonObject>> tables = new HashMap<>();
    /** token -> user id */
    final Map<String, Integer> tokens = new HashMap<>();
    final JsonObject org;
    /** Time of the last reference change: the seed load, to the second. */
    final long refUpdated;
    final File dataDir;
    private final File tokenFile;

    /**
     * @param keepTokens keep the issued tokens in dataDir/tokens.json so that they survive a restart
     */
    Store(String seedText, File dataDir, boolean keepTokens) throws IOException {
        this.dataDir = dataDir;
        new File(dataDir, "docs").mkdirs();
        this.refUpdated = System.currentTimeMillis() / 1000 * 1000;
        JsonObject seed = resolveTimes(JsonParser.parseString(seedText)).getAsJsonObject();
        org = seed.getAsJsonObject("organization");
        for (String name : new String[] {"users", "tags", "references", "stockArticles", "taskTemplates",
                "checkListDefinitions", "checkListTemplates", "tickets", "checklists", "documents", "commands",
                "sms", "history"}) {
            table(name);
            if (seed.has(name)) {
                for (JsonElement e : seed.getAsJsonArray(name)) {
                    put(name, e.getAsJsonObject());
                }
            }
        }
        table("devices");
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            JsonObject account = e.getAsJsonObject();
            JsonArray groups = (JsonArray) account.remove("siteGroups");
            put("accounts", account);
            for (JsonElement g : groups) {
                g.getAsJsonObject().addProperty("_accountId", account.get("id").getAsInt());
                put("siteGroups", g.getAsJsonObject());
            }
        }
        for (JsonElement e : seed.getAsJsonArray("sites")) {
            JsonObject site = e.getAsJsonObject();
            int siteId = site.get("id").getAsInt();
            for (String sub : new String[] {"hardware", "databoxes"}) {
                table(sub);
                JsonElement list = site.remove(sub);
                if (list != null) {
                    for (JsonElement h : list.getAsJsonArray()) {
                        h.getAsJsonObject().addProperty("_siteId", siteId);
                        put(sub, h.getAsJsonObject());
                    }
                }
            }
            put("sites", site);
        }
        for (JsonObject doc : list("documents")) {
            byte[] bytes = new byte[0];
            if (doc.has("_contentBase64")) {
                bytes = Base64.getDecoder().decode(((JsonPrimitive) doc.remove("_contentBase64")).getAsString());
            } else if (doc.has("_contentText")) {
                bytes = ((JsonPrimitive) doc.remove("_contentText")).getAsString().getBytes(StandardCharsets.UTF_8);
            }
            Files.write(docFile(doc.get("id").getAsInt()).toPath(), bytes);
        }
        tokenFile = keepTokens ? new File(dataDir, "tokens.json") : null;
        if (tokenFile != null && tokenFile.exists()) {
            JsonObject saved = JsonParser.parseString(new String(Files.readAllBytes(tokenFile.toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            for (Entry<String, JsonElement> t : saved.entrySet()) {
                if (get("users", t.getValue().getAsInt()) != null) {
                    tokens.put(t.getKey(), t.getValue().getAsInt());
                }
            }
        }
    }

    TreeMap<Integer, JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new TreeMap<>());
    }

    JsonObject get(String table, Integer id) {
        return id == null ? null : table(table).get(id);
    }

    List<JsonObject> list(String table) {
        return new ArrayList<>(table(table).values());
    }

    private void put(String table, JsonObject o) {
        table(table).put(o.get("id").getAsInt(), o);
    }

    /** Stores a new object under the next free id of its table and returns that id. */
    int insert(String table, JsonObject o) {
        TreeMap<Integer, JsonObject> t = table(table);
        int id = t.isEmpty() ? 1 : t.lastKey() + 1;
        o.addProperty("id", id);
        t.put(id, o);
        return id;
    }

    JsonObject remove(String table, Integer id) {
        return id == null ? null : table(table).remove(id);
    }

    File docFile(int documentId) {
        return new File(new File(dataDir, "docs"), "doc-" + documentId);
    }

    void saveTokens() throws IOException {
        if (tokenFile != null) {
            JsonObject o = new JsonObject();
            for (Entry<String, Integer> t : tokens.entrySet()) {
                o.addProperty(t.getKey(), t.getValue());
            }
            Files.write(tokenFile.toPath(), GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
        }
    }

    static String formatDate(long ms) {
        return new SimpleDateFormat(DATE_FORMAT).format(new Date(ms));
    }

    /** The client's Date text ("yyyy-MM-dd HH:mm:ss", default time zone) in ms, or null. */
    static Long parseDate(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.getAsJsonPrimitive().isNumber()) {
            return e.getAsLong();
        }
        try {
            return new SimpleDateFormat(DATE_FORMAT).parse(e.getAsString()).getTime();
        } catch (ParseException ex) {
            return null;
        }
    }

    /**
     * Seed values "now", "now-3d", "now+2h-30m" become epoch ms; with a "date:" prefix they become
     * the client's Date text. Minutes and hours are kept, seconds are dropped.
     */
    static JsonElement resolveTimes(JsonElement e) {
        if (e.isJsonObject()) {
            for (Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                m.setValue(resolveTimes(m.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, resolveTimes(a.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = RELATIVE.matcher(e.getAsString());
            if (m.matches()) {
                long t = System.currentTimeMillis() / 60000 * 60000;
                Matcher o = OFFSET.matcher(m.group(2));
                while (o.find()) {
                    long unit = "d".equals(o.group(3)) ? 86400000L : "h".equals(o.group(3)) ? 3600000L : 60000L;
                    t += ("-".equals(o.group(1)) ? -1 : 1) * Long.parseLong(o.group(2)) * unit;
                }
                return m.group(1) != null ? new JsonPrimitive(formatDate(t)) : new JsonPrimitive(t);
            }
        }
        return e;
    }
}

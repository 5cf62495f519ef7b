package backend;

/*
 * Part of the stand-in backend server (see StubServer): what the app sent, as named tables of JSON
 * rows, each row with an int "id" and a "createTime"; kept in a JSON file when one is given, and the
 * uploaded files in a folder beside it ("<file>.files"). Without that file yet, the tables start from the
 * starting data shipped beside this class (stubs/backend/data.json: config items, speakers, VIP packages).
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

public final class Store {
    private final File file;
    private final JsonObject tables;
    private final Map<String, byte[]> files = new HashMap<>();

    Store(File file) throws IOException {
        this.file = file;
        // Without a data file, or before that file exists, each run starts again from the shipped
        // starting data, so accounts and rows last only as long as the process; a real backend
        // keeps its accounts across restarts.
        File from = file != null && file.exists() ? file : new File("stubs/backend/data.json");
        tables = JsonParser.parseString(new String(Files.readAllBytes(from.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public synchronized List<JsonObject> find(String table, Predicate<JsonObject> filter) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : rows(table)) if (filter.test(e.getAsJsonObject())) rows.add(e.getAsJsonObject());
        return rows;
    }

    public synchronized JsonObject first(String table, Predicate<JsonObject> filter) {
        List<JsonObject> rows = find(table, filter);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public JsonObject byId(String table, int id) {
        return first(table, row -> row.get("id").getAsInt() == id);
    }

    /** Adds the row with the next id of its table and the time; gives the row. */
    public synchronized JsonObject insert(String table, JsonObject row) {
        int id = 0;
        for (JsonElement e : rows(table)) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
        row.addProperty("id", id + 1);
        row.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        rows(table).add(row);
        return row;
    }

    /** Removes the matching rows; gives how many. */
    public synchronized int delete(String table, Predicate<JsonObject> filter) {
        List<JsonObject> gone = find(table, filter);
        for (JsonObject row : gone) rows(table).remove(row);
        return gone.size();
    }

    /** Removes the matching rows of every table. */
    public synchronized void deleteEverywhere(Predicate<JsonObject> filter) {
        for (String table : tables.keySet()) delete(table, filter);
    }

    /**
     * One page of rows, shaped as BasePageInfo: pageIndex (from 1), pageSize, total and data.
     */
    public static JsonObject page(List<JsonObject> rows, int pageIndex, int pageSize) {
        JsonArray data = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i >= 0 && i < rows.size() && data.size() < pageSize; i++) data.add(rows.get(i));
        JsonObject page = new JsonObject();
        page.addProperty("pageIndex", pageIndex);
        page.addProperty("pageSize", pageSize);
        page.addProperty("total", rows.size());
        page.add("data", data);
        return page;
    }

    public synchronized byte[] file(String key) throws IOException {
        byte[] bytes = files.get(key);
        File f = file == null ? null : new File(file.getPath() + ".files", key);
        return bytes != null || f == null || !f.isFile() ? bytes : Files.readAllBytes(f.toPath());
    }

    synchronized void putFile(String key, byte[] bytes) {
        files.put(key, bytes);
    }

    synchronized void save() throws IOException {
        if (file == null) return;
        Files.write(file.toPath(), tables.toString().getBytes(StandardCharsets.UTF_8));
        File dir = new File(file.getPath() + ".files");
        for (Map.Entry<String, byte[]> e : files.entrySet()) {
            dir.mkdirs();
            Files.write(new File(dir, e.getKey()).toPath(), e.getValue());
        }
        files.clear();
    }

    private JsonArray rows(String table) {
        if (!tables.has(table)) tables.add(table, new JsonArray());
        return tables.getAsJsonArray(table);
    }
}

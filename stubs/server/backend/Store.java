/*
 * Stand-in for the school backend: its data, an in-memory set of tables (lists of JSON objects)
 * seeded from seed.json next to this file. Reads are computed from it; writes change it.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Store {
    private final JsonObject tables;

    private Store(JsonObject tables) {
        this.tables = tables;
    }

    /** A fresh store with the seed data. */
    public static Store seeded() {
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            return new Store(new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (Exception e) {
            throw new IllegalStateException("cannot read backend/seed.json", e);
        }
    }

    /** The rows of a table (a live list: changes to a row change the store). */
    public synchronized List<JsonObject> rows(String table) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array(table)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The rows whose field equals value (compared as text). */
    public synchronized List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows(table)) {
            if (value != null && value.equals(text(row, field))) {
                out.add(row);
            }
        }
        return out;
    }

    /** The first row whose field equals value, or null. */
    public synchronized JsonObject first(String table, String field, String value) {
        List<JsonObject> found = where(table, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Adds a row; one without "id" gets the next free number of its table. */
    public synchronized JsonObject insert(String table, JsonObject row) {
        if (!row.has("id")) {
            row.addProperty("id", nextId(table));
        }
        array(table).add(row);
        return row;
    }

    public synchronized boolean remove(String table, JsonObject row) {
        return array(table).remove(row);
    }

    /** One more than the largest numeric id in the table. */
    public synchronized String nextId(String table) {
        long max = 0;
        for (JsonObject row : rows(table)) {
            try {
                max = Math.max(max, Long.parseLong(text(row, "id")));
            } catch (NumberFormatException ignored) {
                // ids that are not numbers do not take part
            }
        }
        return String.valueOf(max + 1);
    }

    /** A row's field as text ("" when absent or null). */
    public static String text(JsonObject row, String field) {
        JsonElement e = row == null ? null : row.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A JSON object from alternating names and values. */
    public static JsonObject obj(Object... namesAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            Object v = namesAndValues[i + 1];
            String k = String.valueOf(namesAndValues[i]);
            if (v instanceof JsonElement) {
                o.add(k, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(k, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(k, (Boolean) v);
            } else {
                o.addProperty(k, v == null ? null : String.valueOf(v));
            }
        }
        return o;
    }

    /** A copy of a row with only the named fields, or all fields when none are named. */
    public static JsonObject pick(JsonObject row, String... fields) {
        if (fields.length == 0) {
            return row.deepCopy();
        }
        JsonObject o = new JsonObject();
        for (String f : fields) {
            if (row.has(f)) {
                o.add(f, row.get(f).deepCopy());
            }
        }
        return o;
    }

    /** A JSON array of copies of the rows. */
    public static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) {
            a.add(r.deepCopy());
        }
        return a;
    }

    /** Copies each form field of the request into the row (all but "type"). */
    public static void copyFields(Request request, JsonObject row) {
        for (Map.Entry<String, String> e : request.fields.entrySet()) {
            if (!"type".equals(e.getKey())) {
                row.addProperty(e.getKey(), e.getValue());
            }
        }
    }

    private JsonArray array(String table) {
        if (!tables.has(table)) {
            tables.add(table, new JsonArray());
        }
        return tables.getAsJsonArray(table);
    }
}

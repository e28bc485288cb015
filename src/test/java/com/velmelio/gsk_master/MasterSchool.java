package com.velmelio.gsk_master;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import backend.Store;

/**
 * The school life the headmaster tests start from (notices, events, live lessons, evaluations, red
 * packets, banners), added to the stand-in's store from school.json next to this class.
 */
final class MasterSchool {
    private MasterSchool() {
    }

    static void fill(Store store) {
        try (Reader in = new InputStreamReader(MasterSchool.class.getResourceAsStream("school.json"), StandardCharsets.UTF_8)) {
            JsonObject tables = new JsonParser().parse(in).getAsJsonObject();
            for (Map.Entry<String, JsonElement> table : tables.entrySet()) {
                for (JsonElement row : table.getValue().getAsJsonArray()) {
                    store.insert(table.getKey(), row.getAsJsonObject());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read school.json", e);
        }
    }
}

package com.velmelio.gsk_teacher;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import backend.Store;

/**
 * The school life the teacher tests start from (notices, events with a sign-up, live lessons with a
 * comment, evaluations, red packets, showcase videos, course progress), added to the stand-in's
 * store from school.json next to this class.
 */
final class TeacherSchool {
    private TeacherSchool() {
    }

    static void fill(Store store) {
        try (Reader in = new InputStreamReader(TeacherSchool.class.getResourceAsStream("school.json"), StandardCharsets.UTF_8)) {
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

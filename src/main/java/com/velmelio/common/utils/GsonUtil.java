package com.velmelio.common.utils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * JSON to beans and back, with Gson.
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    /**
     * Throws (JsonSyntaxException) on text that is not the bean's JSON; returns null for empty text.
     */
    public static <T> T jsonToBean(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    /**
     * A JSON array as a list, e.g. jsonToList(json, Item[].class); the list can be changed.
     */
    public static <T> List<T> jsonToList(String json, Class<T[]> clazz) {
        T[] array = GSON.fromJson(json, clazz);
        return array == null ? new ArrayList<T>() : new ArrayList<>(Arrays.asList(array));
    }

    public static String objectToJson(Object object) {
        return GSON.toJson(object);
    }

    public static String listToJson(List<?> list) {
        return GSON.toJson(list);
    }
}

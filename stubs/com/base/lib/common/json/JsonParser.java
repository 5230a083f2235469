/*
 * Stand-in for the in-house common library's json.JsonParser (the library is not in the tree and
 * no registry serves it): reads and writes JSON with Gson; unreadable JSON gives null.
 */
package com.base.lib.common.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class JsonParser {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T parseObject(String json, Class<T> cls) {
        return com.base.lib.common.utils.JsonParser.fromJson(json, cls);
    }

    /**
     * Reads a JSON array into a list of cls.
     */
    public static <T> List<T> parseList(String json, Class<T> cls) {
        return (List<T>) com.base.lib.common.utils.JsonParser.fromJson(json,
                TypeToken.getParameterized(List.class, cls).getType());
    }
}

/*
 * Stand-in for the in-house common library's utils.JsonParser (the library is not in the tree and
 * no registry serves it): turns JSON into objects with Gson; unreadable JSON gives null.
 */
package com.base.lib.common.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class JsonParser {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        return (T) fromJson(json, (Type) cls);
    }

    /**
     * For generic types, e.g. a TypeToken's getType(); the caller casts the result. Null when
     * json is not JSON of that shape.
     */
    public static Object fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}

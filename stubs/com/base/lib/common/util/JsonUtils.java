/*
 * Stand-in for the in-house common library's util.JsonUtils (the library is not in the tree and
 * no registry serves it): turns JSON into objects with Gson; unreadable JSON gives null.
 */
package com.base.lib.common.util;

import com.base.lib.common.utils.JsonParser;

import java.lang.reflect.Type;

public class JsonUtils {

    /**
     * For generic types, e.g. a TypeToken's getType(); the caller casts the result.
     */
    public static Object fromJson(String json, Type type) {
        return JsonParser.fromJson(json, type);
    }
}

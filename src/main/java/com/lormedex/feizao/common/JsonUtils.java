/*
 * Parses JSON with one shared Gson instance. The Type-based overloads return Object, so callers
 * must cast the result.
 */
package com.lormedex.feizao.common;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Gson 解析
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static Object fromJson(String json, java.lang.reflect.Type type) {
        return GSON.fromJson(json, type);
    }

    /** 解析为 container 类型（如 List），元素类型为 element */
    public static Object fromJson(String json, Class<?> container, Class<?> element) {
        // Example: fromJson(json, List.class, User.class) builds the type List<User> and parses
        // into a list of User.
        return GSON.fromJson(json, TypeToken.getParameterized(container, element).getType());
    }
}

/*
 * Flattens org.json objects into Map<String, String> so that screens can read every field as text.
 * parseMulti applies parseOne to each element of an array, and parseOne with a String argument
 * parses the text first.
 */
package com.lonzh.lib.network;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 把 JSON 对象转为键值均为字符串的 Map；嵌套的对象和数组保留为 JSON 文本
 */
public class JSONParser {

    public static Map<String, String> parseOne(JSONObject object) throws JSONException {
        Map<String, String> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = object.get(key);
            // JSONObject.NULL becomes a Java null. Other values become text through
            // String.valueOf, so 3 becomes "3", true becomes "true" and a nested object becomes
            // its JSON text. Key order is lost in the HashMap.
            map.put(key, value == JSONObject.NULL ? null : String.valueOf(value));
        }
        return map;
    }

    public static Map<String, String> parseOne(String json) throws JSONException {
        return parseOne(new JSONObject(json));
    }

    public static List<Map<String, String>> parseMulti(JSONArray array) throws JSONException {
        List<Map<String, String>> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // Throws JSONException if an element is not an object, so one bad element fails the
            // whole list.
            list.add(parseOne(array.getJSONObject(i)));
        }
        return list;
    }
}

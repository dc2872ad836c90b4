/*
 * Converts between JSON text and Java objects with a new Gson instance on each call, and offers
 * one org.json lookup of a single key. The Gson methods return null for null input and throw
 * Gson's parse exception on malformed JSON.
 */
package com.cyvilin.xiangyucustomer.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：json与对象转换
 */
public class GsonUtils {

    /**
     * 对象转json
     */
    public static String toJsonString(Object object) {
        return new Gson().toJson(object);
    }
    
    /**
     * json转对象
     */
    public static <T> T toObject(String json, Class<T> cls) {
        return new Gson().fromJson(json, cls);
    }
    
    /**
     * json转集合
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> toList(String json, Type type) {
        // type must describe the list, for example new TypeToken<List<Foo>>(){}.getType(); the
        // result is returned through an unchecked generic cast.
        return new Gson().fromJson(json, type);
    }

    /**
     * json字符串转Map集合
     */
    public static <T> List<Map<String, T>> toListMaps(String json) {
        // T is erased at runtime, so the token carries no concrete value type and Gson decodes map
        // values as generic objects, not as any class the caller names.
        return new Gson().fromJson(json, new TypeToken<List<Map<String, T>>>() {
        }.getType());
    }

    /**
     * json转换多层Map
     */
    @SuppressWarnings("unchecked")
    public static <T> Map<String, T> toMaps(String json, Type type) {
        return new Gson().fromJson(json, type);
    }

    /**
     * 作用： json 字符串中key值查找value
     */
    public static String getValue(String json, String key) throws JSONException {
        // Throws JSONException when json is not a JSON object. optString returns "" for a missing
        // key and the text form of a non-string value.
        JSONObject jsonObject = new JSONObject(json);
        return jsonObject.optString(key);
    }
}

/*
 * Static wrappers around one shared Gson instance that parse JSON from a reader or a string into a
 * reflective Type or a plain class. Gson's parse failures propagate unchanged as
 * JsonSyntaxException or JsonIOException.
 */
package com.master.toolslibrary.http;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;

/**
 * 用 Gson 把 json 解析成对象
 */
public class Convert {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(JsonReader reader, Type type) throws JsonIOException, JsonSyntaxException {
        return GSON.fromJson(reader, type);
    }

    /**
     * The Type overload is needed for generic targets such as List<T>, whose type arguments a
     * Class cannot carry.
     */
    public static <T> T fromJson(String json, Type type) throws JsonSyntaxException {
        return GSON.fromJson(json, type);
    }

    public static <T> T fromJson(String json, Class<T> type) throws JsonSyntaxException {
        return GSON.fromJson(json, type);
    }
}

/*
 * Stand-in for OkGo's request parameters (OkGo is not served): text values and files by key,
 * in the order they were put.
 */
package com.lzy.okgo.model;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HttpParams {

    public final LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();
    /**
     * Holds bare File objects, where OkGo's own HttpParams keeps a FileWrapper for each upload,
     * carrying its file name and content type.
     */
    public final LinkedHashMap<String, List<File>> fileParamsMap = new LinkedHashMap<>();

    /** Null keys and values are dropped. */
    public void put(String key, String value, boolean isReplace) {
        if (key == null || value == null) {
            return;
        }
        if (isReplace || !urlParamsMap.containsKey(key)) {
            urlParamsMap.put(key, new ArrayList<String>());
        }
        urlParamsMap.get(key).add(value);
    }

    public void put(String key, File file) {
        if (key == null || file == null) {
            return;
        }
        if (!fileParamsMap.containsKey(key)) {
            fileParamsMap.put(key, new ArrayList<File>());
        }
        fileParamsMap.get(key).add(file);
    }

    public void putFileParams(String key, List<File> files) {
        if (files != null) {
            for (File file : files) {
                put(key, file);
            }
        }
    }

    public void put(HttpParams params) {
        if (params == null) {
            return;
        }
        for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
            urlParamsMap.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        for (Map.Entry<String, List<File>> entry : params.fileParamsMap.entrySet()) {
            fileParamsMap.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
    }
}

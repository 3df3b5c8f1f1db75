/*
 * Replacement of OkGo's HttpHeaders for this project: named header values kept in order.
 */
package com.lzy.okgo.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Header names and values to send with a request.
 */
public class HttpHeaders {

    private final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            headersMap.put(key, value);
        }
    }

    public void putAll(HttpHeaders headers) {
        if (headers != null) {
            headersMap.putAll(headers.headersMap);
        }
    }

    public String get(String key) {
        return headersMap.get(key);
    }

    public void clear() {
        headersMap.clear();
    }

    public Map<String, String> getHeadersMap() {
        return headersMap;
    }
}

// Stand-in for the Tina HTTP library API (com.tpa.client.tina), written from this app's callers.
package com.tpa.client.tina.utils;

import com.alibaba.fastjson.JSON;

public class JSONHelper {
    /** Parses json into clazz; null when it cannot be parsed. */
    public static Object jsonToObject(String json, Class clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}

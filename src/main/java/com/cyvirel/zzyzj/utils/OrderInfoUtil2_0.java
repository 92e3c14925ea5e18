/*
 * Builds an order parameter string of the form key=value joined by "&", with each value
 * URL-encoded as UTF-8. The public builder walks the map's keys in its iteration order and hands
 * each pair to the private formatter.
 */
package com.cyvirel.zzyzj.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderInfoUtil2_0 {

    /**
     * 拼接订单参数，值使用UTF-8编码
     */
    public static String buildOrderParam(Map<String, String> map) {
        // Pair order follows the map's iteration order, so callers needing a fixed order must pass
        // an ordered map. The map must be non-empty: with no keys, keys.get(-1) throws
        // IndexOutOfBoundsException.
        List<String> keys = new ArrayList<String>(map.keySet());
        StringBuilder mStringBuilder = new StringBuilder();
        // All keys but the last are followed by "&", so the string has no trailing separator:
        // {a="x y", b="1"} gives "a=x+y&b=1".
        for (int i = 0; i < keys.size() - 1; i++) {
            String key = keys.get(i);
            mStringBuilder.append(buildKeyValue(key, map.get(key), true));
            mStringBuilder.append("&");
        }
        String tailKey = keys.get(keys.size() - 1);
        mStringBuilder.append(buildKeyValue(tailKey, map.get(tailKey), true));
        return mStringBuilder.toString();
    }

    private static String buildKeyValue(String key, String value, boolean isEncode) {
        StringBuilder mStringBuilder = new StringBuilder();
        mStringBuilder.append(key);
        mStringBuilder.append("=");
        if (isEncode) {
            try {
                mStringBuilder.append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // If the encoding is unsupported, the raw value is written instead.
                mStringBuilder.append(value);
            }
        } else {
            mStringBuilder.append(value);
        }
        return mStringBuilder.toString();
    }

}

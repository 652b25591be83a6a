/*
 * Joins MapUtil.buildQueryString output with the key and hashes it through Md5Util.md5. In Java, a
 * null key becomes the text "null".
 */
package com.bellevel.tu.arithmetic;

import java.util.Map;

/**
 * Request signature: MD5 (lower-case hex, UTF-8) of the key-sorted "k=v&..." string of the
 * parameters followed by "&key=" and the request's AES key.
 */
public class DictionarySortUtil {

    public static String sign(Map<String, Object> params, String key) {
        return Md5Util.md5(MapUtil.buildQueryString(params) + "&key=" + key, "UTF-8");
    }
}

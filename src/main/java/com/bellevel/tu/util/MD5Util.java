/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 lowercase hex characters, or null
 * if MD5 is unavailable.
 */
package com.bellevel.tu.util;

import java.security.NoSuchAlgorithmException;

/**
 * Description: MD5加密工具类
 */

public final class MD5Util {
    public final static char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};


    public final static String toMd5Hex(String paramString) {
        // getBytes uses the platform default charset, so non-ASCII input hashes that encoding's
        // bytes.
        byte[] s = paramString.getBytes();
        try {
            java.security.MessageDigest localMessageDigest = java.security.MessageDigest
                    .getInstance("MD5");
            localMessageDigest.update(s);
            byte tmp[] = localMessageDigest.digest();
            char str[] = new char[32];
            //char ，32 位字符
            int k = 0;
            // Each digest byte yields two chars, high nibble then low, so byte 0xA5 gives a5; &
            // 0xF keeps four bits even when a negative byte widens to int.
            for (int i = 0; i < 16; i++) {
                //tmp[i]  , 循环 16 次，一次 8 位 ， 所以是 128 位
                byte byte0 = tmp[i];
                // byte 是8 位
                str[(k++)] = hexDigits[(byte0 >>> 4 & 0xF)];
                //byte0 跟 0xf（ 1111 ） 相与后变为 xxxx
                str[(k++)] = hexDigits[(byte0 & 0xF)];
            }
            return new String(str);
            //将标准的 ascii 码字符数组，转换为字符串
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}

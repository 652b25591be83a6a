/*
 * Computes MD5 digests of strings and renders bytes as lowercase hex through the HEX_CHARS table.
 * md5 encodes the text with the given charset, or with the platform default when the charset is
 * null or empty, and byteArrayToHexString joins two characters per byte from byteToHex.
 */
package com.bellevel.tu.arithmetic;

import java.security.MessageDigest;

public class Md5Util {

    public static final byte[] HEX_BYTES = "0123456789ABCDEF".getBytes();
    public static final String[] HEX_CHARS = new String[]{"0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "a", "b",
            "c", "d", "e", "f"};

    /**
     * 获取md5校验码
     *
     * @param origin      原字符串
     * @param charsetname 编码, 为空时使用默认编码
     * @return md5十六进制字符串
     */
    public static String md5(String origin, String charsetname) {
        String resultString = null;
        try {
            // The result is set to a copy of the text before hashing, so an unknown charset name
            // returns the original text, while a null origin returns null.
            resultString = new String(origin);
            MessageDigest md = MessageDigest.getInstance("MD5");
            if (charsetname == null || "".equals(charsetname)) {
                resultString = byteArrayToHexString(md.digest(resultString.getBytes()));
            } else {
                resultString = byteArrayToHexString(md.digest(resultString.getBytes(charsetname)));
            }
        } catch (Exception exception) {
        }
        return resultString;
    }


    /***
     * 计算byte字节的十六进制表达字符
     *
     * @param b 字节
     * @return 两位十六进制字符
     */
    public static String byteToHex(byte b) {
        int n = b;
        // Negative bytes are shifted into 0..255 by adding 256, e.g. -1 becomes 255, giving d1 =
        // 15 and d2 = 15, so "ff".
        if (n < 0) n = 256 + n;
        int d1 = n / 16;
        int d2 = n % 16;
        return HEX_CHARS[d1] + HEX_CHARS[d2];
    }

    /***
     * byte[]转十六进制字符串
     * @param b 字节数组
     * @return 十六进制字符串
     */
    public static String byteArrayToHexString(byte[] b) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            resultSb.append(byteToHex(b[i]));
        }
        return resultSb.toString();
    }


}

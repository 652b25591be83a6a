/*
 * Encrypts and decrypts strings with AES through the platform Cipher, using the UTF-8 bytes of a
 * text key directly as key material and carrying ciphertext as lowercase hex. randomKey builds a
 * 32-character alphanumeric key from SecureRandom, whose 32 UTF-8 bytes form a 256-bit AES key;
 * MapUtil.encryptParams pairs it with encrypt. decrypt reverses the chain by converting hex with
 * hexToBytes before decrypting.
 */
package com.bellevel.tu.arithmetic;

import java.security.SecureRandom;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESHelp {

    /**
     * AES加密
     *
     * @param input 明文
     * @param key   密钥
     * @return 十六进制密文, 失败返回null
     */

    public static String encrypt(String input, String key) {

        try {
            //根据密钥生成一个Key
            SecretKeySpec skey = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            //通过Cipher进行加密
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, skey);

            // The plain text is turned into bytes with the platform default charset, and decrypt
            // rebuilds the string with the same default charset.
            byte[] inputBytes = cipher.doFinal(input.getBytes());

            return bytesToHex(inputBytes);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * 生成随机字符串
     *
     * @param length 字符串长度
     * @return 随机字符串
     */
    public static String randomString(int length) {

        // The pool has 62 characters and each position is an independent nextInt(62) draw, so
        // randomString(32) makes 32 picks.
        String keysource = "zxcvbnmlkjhgfdsaqwertyuiopQWERTYUIOPASDFGHJKLZXCVBNM" +
                "1234567890";
        SecureRandom rand = new SecureRandom();
        StringBuffer key = new StringBuffer();

        for (int i = 0; i < length; i++) {
            key.append(keysource.charAt(rand.nextInt(keysource.length())));

        }

        return key.toString();
    }

    public static String randomKey() {
        return randomString(32);
    }

    public static String bytesToHex(byte[] bytes) {
        String hs = "";
        for (int i = 0; i < bytes.length; i++) {
            // & 0XFF maps a signed byte onto 0..255, e.g. (byte) -1 becomes 255 and prints "ff". A
            // one-digit result gets a leading zero, so 10 prints "0a".
            String stmp = Integer.toHexString(bytes[i] & 0XFF);
            if (stmp.length() == 1) {
                hs += ("0" + stmp);
            } else {
                hs += stmp;
            }

        }

        return hs;
    }

    public static byte[] hexToBytes(String str) {
        str = str.trim().replace(" ", "").toUpperCase(Locale.US);
        // The array size is length >> 1, so an odd trailing digit is dropped: "abc" becomes "ABC"
        // and yields one byte from 0xAB. A non-hex pair makes Integer.decode throw
        // NumberFormatException.
        byte[] byteArray = new byte[str.length() >> 1];
        int index = 0;
        for (int i = 0; i < byteArray.length; i++) {
            index = i * 2;
            byteArray[i] = (byte) (Integer.decode("0x" + str.substring(index, index + 1) + str.substring(index + 1, index + 2)) & 0xFF);
        }
        return byteArray;
    }

    /**
     * AES解密
     *
     * @param input 十六进制密文
     * @param key   密钥
     */
    public static String decrypt(String input, String key) {

        String fallback = "解密字符串为空";
        // Null or empty input, and any exception in the try block, both return this same fallback
        // text, whereas encrypt returns null on failure.
        if (input == null || input.length() == 0) {
            return fallback;
        }
        try {
            //根据密钥生成一个Key
            SecretKeySpec skey = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            //通过Cipher进行解密
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, skey);
            byte[] result = hexToBytes(input);

            byte[] inputBytes = cipher.doFinal(result);

            return new String(inputBytes);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return fallback;
    }
}

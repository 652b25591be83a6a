/*
 * Encrypts bytes with an RSA public key supplied as Base64 X.509 text, using RSA/ECB/PKCS1Padding,
 * and returns the ciphertext as uppercase hex. Input longer than 117 bytes is split into chunks
 * that are each encrypted on their own and concatenated in order.
 */
package com.bellevel.tu.arithmetic;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtils {
    /**
     * 公钥加密
     *
     * @param content   加密字节
     * @param publicKey 公钥base64字符串
     * @return 加密后的十六进制字符串
     * @throws Exception
     */
    public static String encryptWithPublicKey(byte[] content, String publicKey) throws Exception {

//        加密字节字符串超过117后加密后会报错
        final int read_buf_size = 117;

        // android.util.Base64 with DEFAULT flags decodes the key text; malformed text makes this
        // or generatePublic throw to the caller.
        byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey key = keyFactory.generatePublic(keySpec);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);


        int inputLen = content.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offset = 0;
        byte[] cache;
        int i = 0;
        // 对数据分段加密
        while (inputLen - offset > 0) {
            if (inputLen - offset > read_buf_size) {
                cache = cipher.doFinal(content, offset, read_buf_size);
            } else {
                cache = cipher.doFinal(content, offset, inputLen - offset);
            }
            out.write(cache, 0, cache.length);
            i++;
            offset = i * read_buf_size;
        }
        byte[] encryptedData = out.toByteArray();
        out.close();


        //将字节数组转换为16进制字符串
        return bytesToHexUpper(encryptedData);


    }

    /**
     * Uses the same two-digits-per-byte scheme as AESHelp.bytesToHex but in uppercase, e.g. byte
     * 0x0a becomes "0A".
     */
    public static String bytesToHexUpper(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            stringBuilder.append(hex.toUpperCase());
        }
        return stringBuilder.toString();
    }

}

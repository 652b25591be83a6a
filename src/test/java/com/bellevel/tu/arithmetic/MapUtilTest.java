/*
 * Checks MapUtil.encryptParams by reversing it with a newly generated RSA key pair. The sealed key
 * is opened with the private key, the data is AES-decrypted with it and compared to the expected
 * query string, and the sign is recomputed through DictionarySortUtil. MapUtil.publicKey is
 * static, so it is set before encrypting.
 */
package com.bellevel.tu.arithmetic;

import static org.junit.Assert.assertEquals;

import android.util.Base64;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.HashMap;
import java.util.Map;
import javax.crypto.Cipher;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The request protocol: the sorted query string AES-encrypted under a key sealed with the server's RSA key. */
@RunWith(RobolectricTestRunner.class)
public class MapUtilTest {
    @Test
    public void encryptedParamsOpenToTheSortedQueryString() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(1024);
        KeyPair pair = gen.generateKeyPair();
        // Base64 with NO_WRAP produces a single line with no line breaks.
        MapUtil.publicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", "81234567890");
        map.put("type", 10);
        map.put("address", "Jl. A&B no=5");
        // The expected plaintext shows the empty invitationCode dropped, the keys sorted as
        // address, mobile, type, and "&" and "=" inside values left unescaped.
        map.put("invitationCode", "");

        JSONObject body = new JSONObject(MapUtil.encryptParams(map));

        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        // encryptkey is hex, and hexToBytes turns it back into RSA ciphertext for PKCS#1
        // decryption.
        String key = new String(rsa.doFinal(AESHelp.hexToBytes(body.getString("encryptkey"))));
        assertEquals("address=Jl. A&B no=5&mobile=81234567890&type=10", AESHelp.decrypt(body.getString("data"), key));
        assertEquals(DictionarySortUtil.sign(map, key), body.getString("sign"));
    }
}

package com.bellevel.tu.arithmetic;

import static org.junit.Assert.assertEquals;

import android.util.Base64;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import javax.crypto.Cipher;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The request protocol: an AES key sealed with the server's RSA key, the body AES-encrypted with it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RequestCryptoTest {
    @Test
    public void serverOpensKeyAndBody() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(1024);
        KeyPair pair = gen.generateKeyPair();
        String key = AESHelp.randomKey();
        String sealed = RSAUtils.encryptWithPublicKey(key.getBytes(),
                Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP));
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        String opened = new String(rsa.doFinal(AESHelp.hexToBytes(sealed)));
        assertEquals(key, opened);
        assertEquals("a=1&b=x", AESHelp.decrypt(AESHelp.encrypt("a=1&b=x", opened), opened));
    }
}

/*
 * Checks Security.verifyPurchase against freshly generated RSA keys. A SHA1withRSA signature made
 * with the pair's private key over the purchase JSON must pass. Changed data, another key's
 * signature, a string that is not Base64 and an empty signature must return false. Key strings
 * that cannot be read must throw IOException instead.
 */
package com.solberex.androidapp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solberex.androidapp.start.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {
    /**
     * The signed data; one assertion swaps the product id "yearly" for "monthly" to change the
     * signed bytes while keeping the same signature.
     */
    private static final String PURCHASE = "{\"productId\":\"yearly\",\"purchaseToken\":\"tok\",\"purchaseState\":0}";

    @Before
    public void set_up() {
        Device.set_up();
    }

    /**
     * Signs the UTF-8 bytes of data and returns standard Base64; the first assertion passes only
     * if verifyPurchase checks with this same algorithm and encoding.
     */
    private static String sign(KeyPair pair, String data) throws Exception {
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(pair.getPrivate());
        signer.update(data.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(signer.sign());
    }

    @Test
    public void only_the_keys_own_signature_over_the_same_data_passes() throws Exception {
        // Two 2048-bit pairs, so that a signature that is valid under some key, just not the
        // supplied one, is also tried.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        KeyPair other = generator.generateKeyPair();
        // getEncoded gives the X.509 encoding of the public key, passed as Base64 in the same way
        // a real key string would be.
        String key = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
        String signature = sign(pair, PURCHASE);

        assertTrue(Security.verifyPurchase(key, PURCHASE, signature));
        assertFalse(Security.verifyPurchase(key, PURCHASE.replace("yearly", "monthly"), signature));
        assertFalse(Security.verifyPurchase(key, PURCHASE, sign(other, PURCHASE)));
        // Bad signature strings must yield false rather than an exception, which is unlike the bad
        // keys below.
        assertFalse(Security.verifyPurchase(key, PURCHASE, "not a signature!"));
        assertFalse(Security.verifyPurchase(key, PURCHASE, ""));

        // ads_prim's placeholder decodes to bytes that are no key; "abcde" is not even Base64.
        for (String bad : new String[]{"YOUR_BASE64_ENCODED_PUBLIC_KEY", "abcde"}) {
            // fail sits inside the try, so the test fails if verifyPurchase returns at all;
            // IOException is the only outcome caught, and any other exception also fails the test.
            try {
                Security.verifyPurchase(bad, PURCHASE, signature);
                fail("key " + bad + " was read");
            } catch (IOException expected) {
            }
        }
    }
}

/*
 * Generates a real McEliece CCA2 private key with Bouncy Castle, then builds KeyGenParams from
 * every part of it but its check matrix getH, and checks that getIv gives that matrix back and
 * that the label passed in is kept.
 */
package app.crypto;

import static org.junit.Assert.assertEquals;

import org.bouncycastle.pqc.legacy.crypto.mceliece.McElieceCCA2KeyGenerationParameters;
import org.bouncycastle.pqc.legacy.crypto.mceliece.McElieceCCA2KeyPairGenerator;
import org.bouncycastle.pqc.legacy.crypto.mceliece.McElieceCCA2Parameters;
import org.bouncycastle.pqc.legacy.crypto.mceliece.McElieceCCA2PrivateKeyParameters;
import org.junit.Test;

import java.security.SecureRandom;

public class KeyGenParamsTest {

    @Test
    public void withoutAnIvTheKeysCheckMatrixIsDerived() {
        McElieceCCA2KeyPairGenerator generator = new McElieceCCA2KeyPairGenerator();
        // Parameters (6, 5) mean a field of 2^6 elements, so codes of length 64 that correct 5
        // errors.
        generator.init(new McElieceCCA2KeyGenerationParameters(new SecureRandom(), new McElieceCCA2Parameters(6, 5)));
        McElieceCCA2PrivateKeyParameters key = (McElieceCCA2PrivateKeyParameters) generator.generateKeyPair().getPrivate();

        KeyGenParams params = new KeyGenParams(key.getN(), key.getK(), key.getField(), key.getGoppaPoly(), key.getP(), "SHA-256");

        assertEquals(key.getH(), params.getIv());
        assertEquals("SHA-256", params.getLabel());
    }
}

package com.valvotra;

import static org.junit.jupiter.api.Assertions.*;

import com.valvotra.ec.ECKeyPair;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

class Sm2Sm3Test {

    private static final byte[] MSG = "abc".getBytes();

    @Test
    void sm3CoreGivesTheStandardDigest() {
        byte[] padded = SM3Core.pad(MSG, 0);
        byte[] v = SM3Core.compress(SM3Core.iv, Arrays.copyOf(padded, 64));
        assertEquals("66c7f0f462eeedd9d1f2d46bdc10e4e24167c4875cf2f7a2297da02b8f4ba8e0", com.valvotra.tgtext.bouncycastle.util.encoders.Hex.toHexString(v));
    }

    @Test
    void sm2SignVerifyEncryptDecrypt() {
        ECKeyPair kp = Sm2Curve.create().generateKeyPair();
        byte[] priv = kp.getPrivateKey().getEncoded();
        byte[] pub = kp.getPublicKey().getEncoded();
        byte[] sig = SM2Util.sign(priv, MSG);
        assertTrue(SM2Util.verify(pub, MSG, sig));
        assertFalse(SM2Util.verify(pub, "abd".getBytes(), sig));
        byte[] other = Sm2Curve.create().generateKeyPair().getPublicKey().getEncoded();
        assertFalse(SM2Util.verify(other, MSG, sig));
        assertArrayEquals(MSG, assertDoesNotThrow(() -> SM2Util.decrypt(priv, SM2Util.encrypt(pub, MSG))));
    }
}

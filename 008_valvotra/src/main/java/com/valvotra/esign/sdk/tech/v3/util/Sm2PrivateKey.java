/*
 * Wraps an SM2 private scalar as a JCA PrivateKey. The key's type is SM2, and its encoding is d in
 * BigInteger form.
 */
package com.valvotra.esign.sdk.tech.v3.util;

import java.math.BigInteger;
import java.security.PrivateKey;

/**
 * 国密私钥对象: the SM2 private scalar d.
 */
public class Sm2PrivateKey implements PrivateKey {

    private static final long serialVersionUID = 1L;

    /**
     * Not final, but no method changes it after construction.
     */
    private BigInteger d;

    public Sm2PrivateKey(BigInteger d) {
        this.d = d;
    }

    @Override
    public String getAlgorithm() {
        return "SM2";
    }

    @Override
    public String getFormat() {
        return "SM2 Private Key";
    }

    @Override
    public byte[] getEncoded() {
        // toByteArray is two's complement. A 32-byte d whose top bit is set gives 33 bytes with a
        // leading zero. Callers needing exactly 32 bytes must trim it, as Sm2Sm3Test does with
        // asUnsignedByteArray.
        return d.toByteArray();
    }

    public BigInteger getD() {
        return d;
    }
}

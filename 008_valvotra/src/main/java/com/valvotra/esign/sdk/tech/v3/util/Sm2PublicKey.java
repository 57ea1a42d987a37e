/*
 * Presents an elliptic-curve point as a JCA PublicKey labelled SM2. getEncoded returns the point's
 * own encoding rather than an X.509 key structure, and the point is kept by reference as given.
 */
package com.valvotra.esign.sdk.tech.v3.util;

import com.valvotra.tgtext.bouncycastle.math.ec.ECPoint;

import java.security.PublicKey;

/**
 * 国密公钥对象
 */

public class Sm2PublicKey implements PublicKey {

    private static final long serialVersionUID = 1L;
    private ECPoint publicPoint;

    public Sm2PublicKey(ECPoint pk) {
        this.publicPoint = pk;
    }

    @Override
    public String getAlgorithm() {
        return "SM2";
    }

    @Override
    public String getFormat() {
        return "SM2 Public Key";
    }

    @Override
    public byte[] getEncoded() {
        return publicPoint.getEncoded();
    }

    public ECPoint getPublicPoint() {
        return publicPoint;
    }

}

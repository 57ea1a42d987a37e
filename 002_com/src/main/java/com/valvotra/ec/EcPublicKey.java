/*
 * Wraps an SM2 curve point as a java.security.PublicKey. It reports the SM2 algorithm and format
 * names from EsECConstants and encodes the point on request.
 */
package com.valvotra.ec;

import com.valvotra.tgtext.bouncycastle.math.ec.ECPoint;

import java.security.PublicKey;

/**
 * SM2 public key: a point of the SM2 curve, encoded uncompressed (04 || X || Y).
 */
public class EcPublicKey implements PublicKey {

    private static final long serialVersionUID = 1L;

    private final ECPoint point;

    public EcPublicKey(ECPoint point) {
        this.point = point;
    }

    public ECPoint getRaw() {
        return point;
    }

    @Override
    public String getAlgorithm() {
        return EsECConstants.ALGORITHM_SM2;
    }

    @Override
    public String getFormat() {
        return EsECConstants.KEY_SM2_FORMAT;
    }

    @Override
    public byte[] getEncoded() {
        // Passing false asks for the uncompressed form, so both coordinates are written.
        return point.getEncoded(false);
    }
}

/*
 * Wraps a private scalar as a java.security.PrivateKey that reports the SM2 algorithm and format
 * names from EsECConstants.
 */
package com.valvotra.ec;

import java.math.BigInteger;
import java.security.PrivateKey;

public class PrivateKeyImpl implements PrivateKey {

    private static final long serialVersionUID = 1L;

    private BigInteger     privateScalar;

    public PrivateKeyImpl(BigInteger privateScalar) {
        this.privateScalar = privateScalar;
    }

    /* (non-Javadoc)
     * @see PrivateKey#getAlgorithm()
     */
    @Override
    public String getAlgorithm() {
        return EsECConstants.ALGORITHM_SM2;
    }

    /* (non-Javadoc)
     * @see PrivateKey#getFormat()
     */
    @Override
    public String getFormat() {
        return EsECConstants.KEY_SM2_FORMAT;
    }

    /* (non-Javadoc)
     * @see PrivateKey#getEncoded()
     */
    @Override
    public byte[] getEncoded() {
        // Two's-complement form, so a scalar whose top bit is set gains a leading zero byte,
        // unlike ByteUtils.asUnsignedByteArray.
        return privateScalar.toByteArray();
    }
    
    public BigInteger getScalar() {
        return privateScalar;
    }


}

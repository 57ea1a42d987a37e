/*
 * Keeps a private scalar and its public point together. Each getter wraps one of them as a
 * java.security key, the point as EcPublicKey and the scalar as PrivateKeyImpl, making a new
 * wrapper on every call.
 */
package com.valvotra.ec;

import com.valvotra.tgtext.bouncycastle.math.ec.ECPoint;

import java.math.BigInteger;
import java.security.PrivateKey;
import java.security.PublicKey;

public class ECKeyPair {

    public final BigInteger privateScalar;

    public final ECPoint publicPoint;

    public ECKeyPair(BigInteger priv, ECPoint pub) {
        this.privateScalar = priv;
        this.publicPoint = pub;
    }

    public PublicKey getPublicKey() {
        return new EcPublicKey(this.publicPoint);
    }
    
    public PrivateKey getPrivateKey() {
    	return new PrivateKeyImpl(privateScalar);
    }
}

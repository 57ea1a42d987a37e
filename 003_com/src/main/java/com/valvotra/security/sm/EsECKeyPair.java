package com.valvotra.security.sm;

import java.math.BigInteger;
import java.security.PrivateKey;
import java.security.PublicKey;

/**
 * Pairs a private key integer with a public EsECPoint and wraps each one in a new java.security
 * key object on every get call.
 */
public class EsECKeyPair
{
  public final BigInteger PrivateKey;
  public final EsECPoint PublicKey;

  public EsECKeyPair(BigInteger privateKey, EsECPoint publicKey)
  {
    PrivateKey = privateKey;
    PublicKey = publicKey;
  }

  /**
   * The return types resolve to the imported interfaces, while the bare names in the bodies refer
   * to the fields.
   */
  public PublicKey getPublicKey() {
    return new EsECPublicKey(PublicKey);
  }
  public PrivateKey getPrivateKey()
  {
    return new EsECPrivateKey(PrivateKey);
  }
}

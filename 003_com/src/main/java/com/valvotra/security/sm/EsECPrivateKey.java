/*
 * Wraps the SM2 secret scalar as a java.security.PrivateKey, naming its algorithm and format from
 * EsECConstants.
 */
package com.valvotra.security.sm;

import java.math.BigInteger;
import java.security.PrivateKey;

/**
 * An SM2 private key: the secret scalar.
 */
public class EsECPrivateKey implements PrivateKey
{
  private static final long serialVersionUID = 1L;
  private final BigInteger scalar;

  public EsECPrivateKey(BigInteger scalar)
  {
    this.scalar = scalar;
  }

  public BigInteger getScalar()
  {
    return scalar;
  }

  @Override
  public String getAlgorithm()
  {
    return EsECConstants.ALGORITHM_SM2;
  }

  @Override
  public String getFormat()
  {
    return EsECConstants.KEY_SM2_FORMAT;
  }

  @Override
  public byte[] getEncoded()
  {
    // Returns the raw two's-complement bytes of the scalar, so the length varies. A leading zero
    // byte appears when the top bit is set.
    return scalar.toByteArray();
  }
}

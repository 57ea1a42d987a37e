package com.valvotra.security.sm;

import java.math.BigInteger;

/**
 * An immutable pair of big integers, a key and a hash, set once in the constructor.
 */
public class EsECLicenseKey
{
  public final BigInteger mKey;
  public final BigInteger mHash;

  public EsECLicenseKey(BigInteger key, BigInteger hash)
  {
    mKey = key;
    mHash = hash;
  }
}

package com.valvotra.security.sm;

import java.math.BigInteger;

/**
 * A point (x, y) of an SM2 curve in affine coordinates.
 */
public class EsECPoint
{
  public final BigInteger X;
  public final BigInteger Y;

  public EsECPoint(BigInteger x, BigInteger y)
  {
    X = x;
    Y = y;
  }
}

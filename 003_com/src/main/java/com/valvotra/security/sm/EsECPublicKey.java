/*
 * Wraps an SM2 curve point as a java.security.PublicKey. getEncoded builds the 65-byte
 * uncompressed form through copy, which right-aligns each coordinate in its 32-byte slot.
 */
package com.valvotra.security.sm;

import java.security.PublicKey;

/**
 * An SM2 public key: a curve point, encoded uncompressed as 04 || x || y (32 bytes each).
 */
public class EsECPublicKey implements PublicKey
{
  private static final long serialVersionUID = 1L;
  private final EsECPoint point;

  public EsECPublicKey(EsECPoint point)
  {
    this.point = point;
  }

  public EsECPoint getPoint()
  {
    return point;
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
    byte[] out = new byte[65];
    out[0] = 4;
    copy(point.X.toByteArray(), out, 1);
    copy(point.Y.toByteArray(), out, 33);
    return out;
  }

  private static void copy(byte[] v, byte[] out, int off)
  {
    int n = Math.min(v.length, 32);
    // toByteArray may add a leading zero byte or be short. copy keeps the last 32 bytes and
    // right-aligns them. A 33-byte value drops its first byte, and a 31-byte value starts one byte
    // in, after a zero pad.
    System.arraycopy(v, v.length - n, out, off + 32 - n, n);
  }
}

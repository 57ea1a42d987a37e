package com.valvotra.security.sm;

/**
 * Constants for SM2: the algorithm name, the public key format string, and a 512-bit limit for
 * coordinates in general, for x and for y.
 */
public abstract interface EsECConstants
{
  public static final String ALGORITHM_SM2 = "SM2";
  public static final String KEY_SM2_FORMAT = "SM2 Public Key";
  public static final int ECC_MAX_COORDINATE_BITS_LEN = 512;
  public static final int ECC_MAX_XCOORDINATE_BITS_LEN = 512;
  public static final int ECC_MAX_YCOORDINATE_BITS_LEN = 512;
}

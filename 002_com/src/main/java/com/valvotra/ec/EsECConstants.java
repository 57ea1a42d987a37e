/*
 * Shared constants: the algorithm and key-format names that PrivateKeyImpl reports, and one
 * 512-bit coordinate limit that the x and y limits both reuse.
 */
package com.valvotra.ec;

public interface EsECConstants {

    public final static String ALGORITHM_SM2 = "SM2";

    public final static String KEY_SM2_FORMAT = "SM2 Public Key";

    public final static int ECC_MAX_COORDINATE_BITS_LEN = 512;

    public final static int ECC_MAX_XCOORDINATE_BITS_LEN = ECC_MAX_COORDINATE_BITS_LEN;

    public final static int ECC_MAX_YCOORDINATE_BITS_LEN = ECC_MAX_COORDINATE_BITS_LEN;

}

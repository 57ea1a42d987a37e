/*
 * Computes the SM3 digest of a byte array, returned either raw or as one-line Base64 text with
 * newlines removed; each call uses a new SM3Digest, so no state is shared between calls.
 */
package esign.util;

import com.valvotra.tgtext.util.SM3Digest;

public class SM3Util {

    public static byte[] calculateSM3Bytes(final byte[] input){
        SM3Digest initDigest = new SM3Digest();
        initDigest.update(input);
        return initDigest.doFinal();
    }

    public static String calculateSM3String(final byte[] input) {
        SM3Digest initDigest = new SM3Digest();
        initDigest.update(input);
        byte[] result = initDigest.doFinal();
        return com.valvotra.tgtext.util.Base64.encode(result).replace("\n", "");
    }

}

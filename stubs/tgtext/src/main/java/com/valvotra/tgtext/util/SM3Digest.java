// Stand-in for the vendor PDF library's SM3 digest (com.valvotra.tgtext.util), on Bouncy Castle's SM3.
package com.valvotra.tgtext.util;

public class SM3Digest {
    private final org.bouncycastle.crypto.digests.SM3Digest digest = new org.bouncycastle.crypto.digests.SM3Digest();

    public void update(byte[] data) {
        digest.update(data, 0, data.length);
    }

    /** The digest of everything updated so far; the digest is reset afterwards. */
    public byte[] doFinal() {
        byte[] out = new byte[digest.getDigestSize()];
        digest.doFinal(out, 0);
        return out;
    }
}

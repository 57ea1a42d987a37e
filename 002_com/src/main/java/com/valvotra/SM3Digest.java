package com.valvotra;

/**
 * SM3 digest (GB/T 32905) with the byte-array conveniences the SM2 code calls.
 */
public class SM3Digest extends com.valvotra.tgtext.bouncycastle.crypto.digests.SM3Digest {

	public SM3Digest() {
		super();
	}

	public SM3Digest(SM3Digest t) {
		super(t);
	}

	public void update(byte[] in) {
		update(in, 0, in.length);
	}

	public int digestInto(byte[] out, int outOff) {
		return doFinal(out, outOff);
	}

	public byte[] doFinal() {
		byte[] out = new byte[getDigestSize()];
		doFinal(out, 0);
		return out;
	}
}

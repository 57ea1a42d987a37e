/*
 * Holds the pieces of a PKCS#7 signature: the raw signature bytes, the raw certificate bytes, and
 * the hash and signature algorithms as enums. The byte arrays are stored and returned by
 * reference, not copied.
 */
package com.valvotra.esign.sdk.tech.bean;

import com.valvotra.esign.sdk.tech.impl.constants.HashAlgorithm;
import com.valvotra.esign.sdk.tech.impl.constants.VerificationAlgorithm;

/**
 * The parts of a PKCS#7 signature: signature value, signer certificate, digest algorithm and its signature algorithm.
 */
public class Pkcs7Bean {

	private byte[] signature;

	private byte[] cert;

	private HashAlgorithm hashAlg;

	/**
	 * val is the VerificationAlgorithm paired with hashAlg.
	 */
	private VerificationAlgorithm val;

	public byte[] getSignature() {
		return signature;
	}

	public void setSignature(byte[] signature) {
		this.signature = signature;
	}

	public byte[] getCert() {
		return cert;
	}

	public void setCert(byte[] cert) {
		this.cert = cert;
	}

	public HashAlgorithm getHashAlg() {
		return hashAlg;
	}

	public void setHashAlg(HashAlgorithm hashAlg) {
		this.hashAlg = hashAlg;
	}

	public VerificationAlgorithm getVal() {
		return val;
	}

	public void setVal(VerificationAlgorithm val) {
		this.val = val;
	}
}

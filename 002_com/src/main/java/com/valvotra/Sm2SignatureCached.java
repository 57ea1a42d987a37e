/*
 * Adapts SM2Util's sign and verify to the JCA SignatureSpi interface, in the same way as the
 * uncached variant. The difference is a static Sm2Curve built once when the class loads, whose
 * construction also sets Sm2Curve's shared static modulus and curve. Init checks the key type and
 * resets state, array updates build the message buffer, and sign or verify pass that buffer with
 * the key's encoded bytes to SM2Util.
 */
package com.valvotra;

import com.valvotra.ec.EcPublicKey;
import com.valvotra.ec.PrivateKeyImpl;

import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.SignatureSpi;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Sm2SignatureCached extends SignatureSpi {

	private static final Logger LOGGER = LoggerFactory.getLogger(Sm2SignatureCached.class);

	private EcPublicKey publicKey;
	private PrivateKeyImpl privateKey;
	private byte[] data;
	private int off, len;

	/**
	 * Built once per class load and shared by every instance.
	 */
	private static final Sm2Curve curve = Sm2Curve.create();
	
	public Sm2SignatureCached() {
		this.reset();
	}

	@Override
	protected void engineInitVerify(PublicKey publicKey) throws InvalidKeyException {

		if (!(publicKey instanceof EcPublicKey)) {
			throw new InvalidKeyException("Supplied key is not a EsECPublicKey instance");
		}
		this.reset();
		this.publicKey = (EcPublicKey) publicKey;
	}

	@Override
	protected void engineInitSign(PrivateKey privateKey) throws InvalidKeyException {

		if (!(privateKey instanceof PrivateKeyImpl)) {
			throw new InvalidKeyException("Supplied key is not a EsECPrivateKey instance");
		}
		this.reset();
		this.privateKey = (PrivateKeyImpl) privateKey;
	}

	@Override
	protected void engineUpdate(byte input) throws SignatureException {
		// not currently used in the sm2 signature alg
	}

	@Override
	protected void engineUpdate(byte[] input, int off, int len) throws SignatureException {
		byte[] merged = new byte[(this.data == null ? 0 : this.data.length) + len];
		if (this.data != null) {
			System.arraycopy(this.data, 0, merged, 0, this.data.length);
		}
		System.arraycopy(input, off, merged, merged.length - len, len);
		this.data = merged;
		// Unlike the other variants, off and len keep the caller's offset and the length of the
		// last chunk, not the buffer bounds.
		this.off = off;
		this.len = len;
	}

	@Override
	protected byte[] engineSign() throws SignatureException {
		try {
			byte[] sig = SM2Util.sign(this.privateKey.getEncoded(), data);
			// The buffer is cleared only when SM2Util returns; an exception leaves it until the
			// next init.
			data = null;
			return sig;
		} catch (Throwable ex) {
			LOGGER.error("sm2 sign failed.", ex);
			throw new SignatureException(ex);
		}
	}

	@Override
	protected boolean engineVerify(byte[] sigBytes) throws SignatureException {
		try {
			boolean ok = SM2Util.verify(this.publicKey.getEncoded(), data, sigBytes);
			// Same order as sign: the buffer is cleared only after a result, never on an
			// exception.
			data = null;
			return ok;
		} catch (Throwable t) {
			LOGGER.error("sm2 verify failed.", t);
			throw new SignatureException(t);
		}
	}

	@Override
	protected void engineSetParameter(String s, Object o) throws InvalidParameterException {
		// not currently used
	}

	@Override
	protected Object engineGetParameter(String s) throws InvalidParameterException {
		return null;
	}

	private void reset() {
		privateKey = null;
		publicKey = null;
		data = null;
		off = 0;
		len = 0;
	}
}

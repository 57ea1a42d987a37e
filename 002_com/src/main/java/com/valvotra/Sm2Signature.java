/*
 * Adapts SM2Util's sign and verify to the JCA SignatureSpi interface, handing them the buffered
 * message and the key's encoded bytes. An init call checks the key type, resets all state and
 * stores the key. Array updates accumulate the message, and the finally blocks clear it after each
 * sign or verify, whether it succeeds or fails.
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
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Sm2Signature extends SignatureSpi {

	private static final Logger LOGGER = LoggerFactory.getLogger(com.valvotra.Sm2Signature.class);

	private EcPublicKey publicKey;
	private PrivateKeyImpl privateKey;
	private byte[] data;
	private int off, len;

	public Sm2Signature() {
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
		// Reset first so that no key or data from an earlier use is left behind.
		this.reset();
		this.privateKey = (PrivateKeyImpl) privateKey;
	}

	@Override
	protected void engineUpdate(byte input) throws SignatureException {
		// not currently used in the sm2 signature alg
	}

	@Override
	protected void engineUpdate(byte[] input, int off, int len) throws SignatureException {
		// Arrays.copyOf zero-fills the extra room, and the new chunk is then written after the old
		// bytes; 4 bytes plus 3 give 7.
		byte[] old = this.data == null ? new byte[0] : this.data;
		byte[] buf = Arrays.copyOf(old, old.length + len);
		System.arraycopy(input, off, buf, old.length, len);
		this.data = buf;
		this.off = 0;
		this.len = buf.length;
	}

	@Override
	protected byte[] engineSign() throws SignatureException {
		try {
			// If no update came before this call, data is null when it reaches SM2Util.
			return SM2Util.sign(this.privateKey.getEncoded(), data);
		} catch (Throwable ex) {
			LOGGER.error("sm2 sign failed.", ex);
			throw new SignatureException(ex);
		} finally {
			// Clearing in finally means every sign or verify consumes the buffer, even when it
			// throws.
			data = null;
		}
	}

	@Override
	protected boolean engineVerify(byte[] sigBytes) throws SignatureException {
		try {
			return SM2Util.verify(this.publicKey.getEncoded(), data, sigBytes);
		} catch (Throwable t) {
			LOGGER.error("sm2 verify failed.", t);
			throw new SignatureException(t);
		} finally {
			data = null;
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

/*
 * Single-instance enum that computes SM3 with Bouncy Castle's SM3Digest and every other algorithm
 * with the JDK MessageDigest, looked up by the enum constant's name; for example, SHA1 is
 * requested as "SHA1".
 */
package esign.util.signutil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import org.bouncycastle.crypto.digests.SM3Digest;

/**
 * Digests of data, as bytes or Base64 text.
 */
public enum MessageDigestUtil {
	INSTANCE;

	public byte[] digest(byte[] data, DigestProivder provider) {
		if (provider == DigestProivder.SM3) {
			SM3Digest sm3 = new SM3Digest();
			sm3.update(data, 0, data.length);
			// The buffer is sized from the digest, which is 32 bytes for SM3.
			byte[] out = new byte[sm3.getDigestSize()];
			sm3.doFinal(out, 0);
			return out;
		}
		try {
			return MessageDigest.getInstance(provider.name()).digest(data);
		} catch (NoSuchAlgorithmException e) {
			// An unavailable algorithm is turned into an unchecked exception.
			throw new IllegalStateException(e);
		}
	}

	public String digestB64(byte[] data, DigestProivder provider) {
		return Base64.getEncoder().encodeToString(digest(data, provider));
	}
}

/*
 * Encrypts and decrypts RSA data of any length by splitting it into chunks that each fit one RSA
 * operation. Each chunk goes through doFinal, and the outputs are joined. The Cipher is created
 * once in the constructor, and only init(Key) sets the key. Each encrypt or decrypt then
 * re-initialises that one Cipher in the needed mode, so init(Key) must come first, and concurrent
 * calls on one instance would share the Cipher.
 */
package esign.utils.security.cipher.impl.cipher.rsa;

import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;
import esign.utils.security.cipher.CipherProgress;
import esign.utils.security.cipher.impl.DefaultCipherProgress;
import esign.utils.security.cipher.impl.ICipherProvider;

import java.io.ByteArrayOutputStream;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.interfaces.RSAKey;

import javax.crypto.Cipher;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RSACipherProvider implements ICipherProvider {

	private Key key;

	/**
	 * This Cipher is reused across calls and re-initialised before each operation.
	 */
	private Cipher cipher;

	private static final Logger LOGGER = LoggerFactory.getLogger(RSACipherProvider.class);

	public RSACipherProvider(String algorithm) throws SuperException {
		this.cipher = createCipher(algorithm);
	}

	@Override
	public ICipherProvider init(Key key) throws SuperException {
		this.key = key;
		return this;
	}

	@Override
	public ICipherProvider init(byte[] key) throws SuperException {
		return this;
	}

	@Override
	public byte[] encrypt(byte[] plaintext) throws SuperException {
		return encrypt(plaintext, new DefaultCipherProgress());
	}

	@Override
	public byte[] decrypt(byte[] ciphertext) throws SuperException {
		return decrypt(ciphertext, new DefaultCipherProgress());
	}

	@Override
	public byte[] encrypt(byte[] plaintext, CipherProgress progress) throws SuperException {
		initCipher(cipher, true);

		int offset = 0;
		// 11 bytes are reserved for PKCS#1 padding
		int length = getBlock((RSAKey) key) - 11;

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			while (offset < plaintext.length) {
				// Only the last chunk can be shorter than the limit.
				int chunk = (plaintext.length - offset > length) ? length : plaintext.length - offset;
				out.write(cipher.doFinal(plaintext, offset, chunk));
				offset += chunk;
				// Progress is reported as total length and bytes done, after each chunk.
				progress.progress(plaintext.length, offset);
			}
		} catch (Exception e) {
			LOGGER.error("encyprt failed.", e);
			throw ErrorsDiscriptor.FailureCipherEncryption.e(e);
		}
		return out.toByteArray();
	}

	@Override
	public byte[] decrypt(byte[] ciphertext, CipherProgress progress) throws SuperException {
		initCipher(cipher, false);
		// Each RSA ciphertext block equals the modulus length in bytes; for example, 512 bytes
		// under a 2048-bit key split into two 256-byte blocks.
		int block = getBlock((RSAKey) key);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			int offset = 0;
			while (offset < ciphertext.length) {
				block = (ciphertext.length - offset > block) ? block : ciphertext.length - offset;
				out.write(cipher.doFinal(ciphertext, offset, block));
				offset += block;
				progress.progress(ciphertext.length, offset);
			}
		} catch (Exception e) {
			LOGGER.error("decrypt failed.", e);
			throw ErrorsDiscriptor.FailureCipherEncryption.e(e);
		}
		return out.toByteArray();
	}

	private int getBlock(RSAKey key) {
		// This uses integer division: a 2048-bit modulus gives 256, and any leftover bits below 8
		// are dropped.
		return key.getModulus().bitLength() / 8;
	}

	private void initCipher(Cipher cipher, boolean encryption) throws SuperException {
		// Re-initialising before each run resets any state left in the Cipher by an earlier call.
		int mode = (encryption) ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
		try {
			cipher.init(mode, key);
		} catch (InvalidKeyException e) {
			LOGGER.error("init cipher failed.", e);
			throw ErrorsDiscriptor.InvalidCipherKey.e(e);
		}
	}

	private Cipher createCipher(String algorithm) throws SuperException {
		try {
			// Any lookup failure, such as an unknown transformation, is wrapped as an
			// invalid-algorithm error.
			return Cipher.getInstance(algorithm);
		} catch (Exception e) {
			LOGGER.error("create ciphter failed. algorithm:{}", algorithm);
			LOGGER.error("exception:", e);
			throw ErrorsDiscriptor.InvalidCipherAlgorithm.e(e);
		}
	}
}

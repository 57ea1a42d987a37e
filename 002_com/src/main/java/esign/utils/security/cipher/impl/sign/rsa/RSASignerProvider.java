/*
 * Signs and verifies data with a JCA Signature chosen by its full name, such as a "digest with
 * RSA" name. It keeps the key algorithm name separately to build a KeyFactory. init stores raw key
 * bytes, and the String form is first pre-processed by RSAKeyUtil and then Base64-decoded. sign
 * parses those bytes as a private key and verify parses them as a public key, so the stored key
 * must match the operation called. Parsing and Signature re-initialisation happen on every call.
 */
package esign.utils.security.cipher.impl.sign.rsa;

import esign.utils.coding.Coder;
import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;
import esign.utils.security.RSAKeyUtil;
import esign.utils.security.cipher.impl.ISimSignerProvider;
import esign.utils.security.cipher.impl.cipher.rsa.RSACipherProvider;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RSASignerProvider implements ISimSignerProvider {

	private byte[] key;

	private Signature signature;

	/**
	 * This name is used only to build the KeyFactory, not to pick the Signature.
	 */
	private String asymmetricAlgorithm;

	private static final Logger LOGGER = LoggerFactory.getLogger(RSACipherProvider.class);

	public RSASignerProvider(String asymmetricAlgorithm, String algorithmFully) throws SuperException {
		this.asymmetricAlgorithm = asymmetricAlgorithm;
		this.signature = createSignature(algorithmFully);
	}

	@Override
	public ISimSignerProvider init(String key) throws SuperException {
		// The text is passed through RSAKeyUtil before Base64 decoding, then follows the byte
		// path.
		String parsedKey = RSAKeyUtil.preParseRsaKey(key);
		return init(Coder.BASE64.decode(parsedKey));
	}

	@Override
	public ISimSignerProvider init(byte[] key) throws SuperException {
		// The bytes are only stored here; a bad key shows up later, when sign or verify parses it.
		this.key = key;
		return this;
	}

	@Override
	public byte[] sign(byte[] bizContent) throws SuperException {
		// initSign resets the Signature, so data from an earlier update does not mix into this
		// signature.
		initSign(signature, key);
		try {
			signature.update(bizContent);
			return signature.sign();
		} catch (SignatureException e) {
			LOGGER.error("sign failed.", e);
			throw ErrorsDiscriptor.FailureCipherSign.e(e);
		}
	}

	@Override
	public boolean verify(byte[] bizContent, byte[] signatureData) throws SuperException {
		// Following JCA behaviour, a mismatched signature returns false, while malformed signature
		// data can raise SignatureException, which is wrapped as a verify failure.
		initVerify(signature, key);
		try {
			signature.update(bizContent);
			return signature.verify(signatureData);
		} catch (SignatureException e) {
			LOGGER.error("verify failed.", e);
			throw ErrorsDiscriptor.FailureCipherVerify.e(e);
		}
	}

	private void initSign(Signature signature, byte[] key) throws SuperException {
		// A new KeyFactory is built on every sign, so changing the stored key between calls takes
		// effect at once.
		KeyFactory factory = createKeyFactory(asymmetricAlgorithm);
		PrivateKey privkey = null;
		try {
			privkey = RSAKeyUtil.parsePrivateKey(factory, key);
		} catch (InvalidKeySpecException e) {
			LOGGER.error("invalid key spec to generate private key.", asymmetricAlgorithm);
			throw ErrorsDiscriptor.InvalidCipherKey.e(e);
		}

		try {
			// A parsed key that the Signature algorithm rejects is reported with the same
			// invalid-key error as a parse failure.
			signature.initSign(privkey);
		} catch (InvalidKeyException e) {
			LOGGER.error("invalid cipher key.", e);
			throw ErrorsDiscriptor.InvalidCipherKey.e(e);
		}
	}

	private void initVerify(Signature signature, byte[] key) throws SuperException {
		KeyFactory factory = createKeyFactory(asymmetricAlgorithm);

		PublicKey pubkey = null;
		try {
			pubkey = RSAKeyUtil.parsePublieKey(factory, key);
		} catch (InvalidKeySpecException e) {
			LOGGER.error("invalid key spec to generate pubilc key.", asymmetricAlgorithm);
			throw ErrorsDiscriptor.InvalidCipherKey.e();
		}

		try {
			signature.initVerify(pubkey);
		} catch (InvalidKeyException e) {
			LOGGER.error("invalid cipher key.", e);
			throw ErrorsDiscriptor.InvalidCipherKey.e(e);
		}
	}

	/**
	 * An unknown key algorithm name is turned into an invalid-algorithm error rather than a
	 * checked JCA exception.
	 */
	private KeyFactory createKeyFactory(String algorithm) throws SuperException {
		KeyFactory factory = null;
		try {
			factory = KeyFactory.getInstance(algorithm);
		} catch (NoSuchAlgorithmException e) {
			LOGGER.error("invalid cipher algorithm to create key factory. alg:{}", algorithm);
			throw ErrorsDiscriptor.InvalidCipherAlgorithm.e();
		}
		return factory;
	}

	private Signature createSignature(String algorithm) throws SuperException {
		try {
			// This runs once per provider, so an unsupported full algorithm name fails at
			// construction time, not at sign or verify.
			return Signature.getInstance(algorithm);
		} catch (Exception e) {
			LOGGER.error("create sitnature failed. algorithm:{}", algorithm);
			LOGGER.error("exception:", e);
			throw ErrorsDiscriptor.InvalidCipherAlgorithm.e(e);
		}
	}

}

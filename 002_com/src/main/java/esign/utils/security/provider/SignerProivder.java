/*
 * Builds ready-to-use java.security.Signature objects for RSA or DSA keys. A caller picks a
 * constant with from, then calls signer with a PKCS#8 private key (raw or Base64) or verifier with
 * an X.509 public key. Both paths go through createSignature. It gets a KeyFactory for the key
 * algorithm, asks SignDigestAdapter for the combined signature algorithm name, and lets an InitKey
 * strategy parse the key and put the Signature into sign or verify mode. JCA lookup failures
 * become InvalidCipherAlgorithm and key parsing failures become InvalidCipherKey.
 */
package esign.utils.security.provider;

import esign.utils.Base64;
import esign.utils.enumadp.EnumAdapter;
import esign.utils.enumadp.IEnumAdapter;
import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;
import esign.utils.security.RSAKeyUtil;
import esign.utils.security.model.AsymmetricAlgorithmModel;
import esign.utils.security.model.DigestAlgorithmModel;
import esign.utils.security.provider.impl.SignDigestAdapter;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.spec.InvalidKeySpecException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum SignerProivder implements IEnumAdapter<AsymmetricAlgorithmModel, SignerProivder>{
	RSA(AsymmetricAlgorithmModel.RSA, "RSA"),
	DSA(AsymmetricAlgorithmModel.DSA, "DSA"),
	;

	private String signAlg;
	private AsymmetricAlgorithmModel signType;
	private static final EnumAdapter<SignerProivder, AsymmetricAlgorithmModel, SignerProivder> adapter = new EnumAdapter<SignerProivder, AsymmetricAlgorithmModel, SignerProivder>(SignerProivder.class);
	private static final Logger LOGGER = LoggerFactory.getLogger(SignerProivder.class);

	private SignerProivder(AsymmetricAlgorithmModel signType, String signAlg) {
		this.signType = signType;
		this.signAlg = signAlg;
	}

	public static SignerProivder from(AsymmetricAlgorithmModel model) {
		return adapter.get(model);
	}

	/**
	 * getFrom gives the model and getTo gives the constant itself, the IEnumAdapter pair that from
	 * relies on.
	 */
	@Override
	public AsymmetricAlgorithmModel getFrom() {
		return this.signType;
	}

	@Override
	public SignerProivder getTo() {
		return this;
	}

	public Signature signer(DigestAlgorithmModel digest,  String pkcs8Key) throws SuperException {
		// Decodes the Base64 text to the raw PKCS#8 bytes, then takes the byte-array path.
		return signer(digest, Base64.decode(pkcs8Key));
	}

	public Signature signer(DigestAlgorithmModel digest,  byte[] pkcs8Key) throws SuperException {
		return createSignature(digest, pkcs8Key, new InitPrivateKey());
	}

	public Signature verifier(DigestAlgorithmModel digest, byte[] x509Key) throws SuperException {
		return createSignature(digest, x509Key, new InitPublicKey());
	}

	private Signature createSignature(DigestAlgorithmModel digest, byte[] key, InitKey initKey) throws SuperException {
		KeyFactory keyFactory = null;
		
		try {
			// The KeyFactory is made only for this constant's key algorithm; the digest plays no
			// part in it.
			keyFactory = KeyFactory.getInstance(this.signAlg);
		} catch (NoSuchAlgorithmException e) {
			LOGGER.error("no such alg. alg:{}", signAlg);
			LOGGER.error("exception:", e);
			
			throw ErrorsDiscriptor.InvalidCipherAlgorithm.e(e);
		}

		// The signature algorithm name combines the digest with this key algorithm.
		// SignDigestAdapter decides the exact spelling, and a name the JCA does not know fails in
		// getInstance below.
		String signatureAlg = SignDigestAdapter.from(digest).generateSignDigestAlgDiscription(this.signAlg);

		Signature signature = null;

		try {
			signature = Signature.getInstance(signatureAlg);
		} catch (NoSuchAlgorithmException e) {
			LOGGER.error("no such alg. alg:{}", signatureAlg);
			LOGGER.error("exception:", e);
			
			throw ErrorsDiscriptor.InvalidCipherAlgorithm.e(e);
		}
		
		// Key parsing and initialization come last, so the Signature returned is already in sign
		// or verify mode. Callers only feed data with update and then call sign or verify.
		initKey.init(keyFactory, signature, key);
		
		return signature;
	}
	
	/**
	 * A strategy that chooses between initVerify with a public key and initSign with a private
	 * key, so createSignature stays shared.
	 */
	private interface InitKey {
		public void init(KeyFactory keyFactory, Signature signature, byte[] key) throws SuperException;
	}
	
	private class InitPublicKey implements InitKey {
		@Override
		public void init(KeyFactory keyFactory, Signature signature, byte[] key) throws SuperException {
			try {
				// The bytes are parsed with the KeyFactory made for this constant, so a DSA key
				// also goes through this helper, with a DSA factory. Both key exceptions map to
				// the same error.
				signature.initVerify(RSAKeyUtil.parsePublieKey(keyFactory, key));
			} catch (InvalidKeyException e) {
				LOGGER.error("invalid key.", e);
				throw ErrorsDiscriptor.InvalidCipherKey.e(e);
			} catch (InvalidKeySpecException e) {
				LOGGER.error("invalid key.", e);
				throw ErrorsDiscriptor.InvalidCipherKey.e(e);
			}
		}
	}
	
	private class InitPrivateKey implements InitKey {
		@Override
		public void init(KeyFactory keyFactory, Signature signature, byte[] key) throws SuperException {
			try {
				signature.initSign(RSAKeyUtil.parsePrivateKey(keyFactory, key));
			} catch (InvalidKeyException e) {
				LOGGER.error("invalid key.", e);
				throw ErrorsDiscriptor.InvalidCipherKey.e(e);
			} catch (InvalidKeySpecException e) {
				LOGGER.error("invalid key.", e);
				throw ErrorsDiscriptor.InvalidCipherKey.e(e);
			}
		}
	}
}

/*
 * Builds signer providers for asymmetric signatures, with one enum constant per key algorithm.
 * factory(digest) works out two names: the key algorithm name, from the constant's
 * AsymmetricAlgorithmModel, and a combined digest-plus-key name. It stores both, with the owning
 * constant, in a deferred ISignerProviderFactory. Each create() on that factory calls back into
 * the constant's own create. Only RSA returns a provider; DSA and ECDSA throw a not-implemented
 * error from create.
 */
package esign.utils.security.cipher;

import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;
import esign.utils.security.cipher.impl.ISignerProviderFactory;
import esign.utils.security.cipher.impl.ISimSignerProvider;
import esign.utils.security.cipher.impl.adapter.DigestModelAdapter;
import esign.utils.security.cipher.impl.adapter.SignModelAdapter;
import esign.utils.security.cipher.impl.sign.rsa.RSASignerProvider;
import esign.utils.security.model.AsymmetricAlgorithmModel;
import esign.utils.security.model.DigestAlgorithmModel;

public enum AsymmetricSignerProviderFactory {

	RSA(AsymmetricAlgorithmModel.RSA) {

		// The short key algorithm name is used for the key factory, and the combined name picks
		// the Signature algorithm.
		@Override
		protected ISimSignerProvider create(String algorithm, String algorithmFully) throws SuperException {
			return new RSASignerProvider(algorithm, algorithmFully);
		}
	},

	DSA(AsymmetricAlgorithmModel.DSA) {

		@Override
		protected ISimSignerProvider create(String algorithm, String algorithmFully) throws SuperException {
			// The error is raised when create() is called, not in factory(), so obtaining a DSA
			// factory succeeds.
			throw ErrorsDiscriptor.NotImplement.e();
		}

	},

	ECDSA(null) {

		@Override
		protected ISimSignerProvider create(String algorithm, String algorithmFully) throws SuperException {
			throw ErrorsDiscriptor.NotImplement.e();
		}

	};

	/**
	 * The inner class fixes both names when factory() runs, and each create() builds a separate
	 * provider instance.
	 */
	private class SignerProviderFactory implements ISignerProviderFactory {
		private String algorithmFully;
		private String algorithm;
		private AsymmetricSignerProviderFactory factory;

		protected SignerProviderFactory(AsymmetricSignerProviderFactory owner, String algorithm,
				String algorithmFully) {
			this.algorithmFully = algorithmFully;
			this.algorithm = algorithm;
			this.factory = owner;
		}

		@Override
		public ISimSignerProvider create() throws SuperException {
			return factory.create(algorithm, algorithmFully);
		}
	}

	private AsymmetricAlgorithmModel algorithmModel;

	private AsymmetricSignerProviderFactory(AsymmetricAlgorithmModel algorithmModel) {
		this.algorithmModel = algorithmModel;
	}

	protected abstract ISimSignerProvider create(String algorithm, String algorithmFully) throws SuperException;

	/**
	 * Both names are resolved on every call, so each returned factory has its own copy tied to the
	 * given digest.
	 */
	public ISignerProviderFactory factory(DigestAlgorithmModel digestAlg) {
		String algorithm = SignModelAdapter.from(algorithmModel).algorithm();
		String algorithmFully = discription(digestAlg);
		return new SignerProviderFactory(this, algorithm, algorithmFully);
	}

	/**
	 * For example, if the digest adapter gives "SHA256" and the sign adapter gives "RSA", the
	 * result is "SHA256withRSA".
	 */
	private String discription(DigestAlgorithmModel digestAlg) {
		return DigestModelAdapter.from(digestAlg).algorithm() + "with"
				+ SignModelAdapter.from(algorithmModel).algorithm();
	}

}

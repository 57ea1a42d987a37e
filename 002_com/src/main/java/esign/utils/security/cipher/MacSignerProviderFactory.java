/*
 * Builds HMAC signer providers. factory(digest) joins the HMAC adapter name with the digest
 * adapter name and keeps the result in a deferred factory. Each create() on that factory passes
 * the joined name to HmacDigestProvider.
 */
package esign.utils.security.cipher;

import esign.utils.exception.SuperException;
import esign.utils.security.cipher.impl.ISignerProviderFactory;
import esign.utils.security.cipher.impl.ISimSignerProvider;
import esign.utils.security.cipher.impl.adapter.DigestMacModelAdapter;
import esign.utils.security.cipher.impl.adapter.DigestModelAdapter;
import esign.utils.security.cipher.impl.sign.hmac.HmacDigestProvider;
import esign.utils.security.model.DigestAlgorithmModel;

public enum MacSignerProviderFactory {

	HMAC {

		@Override
		protected ISimSignerProvider create(String algorithmFully) throws SuperException {
			return new HmacDigestProvider(algorithmFully);
		}

	};

	/**
	 * It holds only the joined name, because an HMAC provider needs no separate key algorithm
	 * name.
	 */
	private class SignerProviderFactory implements ISignerProviderFactory {

		private String algorithmFully;
		private MacSignerProviderFactory factory;

		protected SignerProviderFactory(MacSignerProviderFactory owner, String algorithmFully) {
			this.algorithmFully = algorithmFully;
			this.factory = owner;
		}

		@Override
		public ISimSignerProvider create() throws SuperException {
			// A new provider is built on each call, so providers from one factory share no state.
			return factory.create(algorithmFully);
		}
	}

	public ISignerProviderFactory factory(DigestAlgorithmModel digestAlg) {
		String algorithmFully = discription(digestAlg);
		return new SignerProviderFactory(this, algorithmFully);
	}

	/**
	 * The two names are joined with no separator, unlike the asymmetric "with" form; for example,
	 * "Hmac" and "SHA256" give "HmacSHA256".
	 */
	private String discription(DigestAlgorithmModel digestAlg) {
		return DigestMacModelAdapter.HMAC.algorithm() + DigestModelAdapter.from(digestAlg).algorithm();
	}

	protected abstract ISimSignerProvider create(String algorithmFully) throws SuperException;

}

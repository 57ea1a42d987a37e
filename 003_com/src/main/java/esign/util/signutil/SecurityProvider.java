package esign.util.signutil;

import java.security.Provider;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * The JCA provider that parses certificates and checks signatures. Default is Bouncy Castle, which
 * knows SM2 as well as RSA. The instance is used directly, never looked up by name.
 */
public enum SecurityProvider {
	Default(new BouncyCastleProvider());

	private final Provider provider;

	SecurityProvider(Provider provider) {
		this.provider = provider;
	}

	public Provider get() {
		return provider;
	}
}

/*
 * Lists security providers to register with the JCA, here only BouncyCastle. It installs one or
 * all of them through ProviderInstaller, which skips any provider already registered.
 */
package esign.utils.security.provider;

import com.valvotra.tgtext.bouncycastle.jce.provider.BouncyCastleProvider;

public enum Provider {
	BC(new BouncyCastleProvider()),
	;
	
	private java.security.Provider provider;

	public static void installAll() {
		for (Provider provider : Provider.values()) {
			ProviderInstaller.INSTANCE.install(provider.provider);
		}
	}
	
	public void install() {
		ProviderInstaller.INSTANCE.install(this.provider);
	}

	private Provider(java.security.Provider provider) {
		this.provider = provider;
	}

}

/*
 * Registers a JCA provider at most once. A null provider is ignored, and a provider whose name
 * Security already knows is left alone, so repeated install calls add nothing.
 */
package esign.utils.security.provider;

import java.security.Security;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum ProviderInstaller {
	INSTANCE,
	;
	
	private static final Logger LOGGER = LoggerFactory.getLogger(ProviderInstaller.class);
	
	public void install(java.security.Provider provider) {
		if (null == provider) {
			return;
		}
		
		if (null != Security.getProvider(provider.getName())) {
			return;
		}
		
		LOGGER.info("security intall provider. name:{}, class:{}", provider.getName(), provider.getClass());

		Security.addProvider(provider);
	}
}

/*
 * Hands out one shared MobileServiceImpl, created lazily when instance() first touches the nested
 * holder class, which the JVM initializes only once.
 */
package com.valvotra.esign.sdk.tech.service.factory;

import com.valvotra.esign.sdk.tech.service.MobileService;
import com.valvotra.esign.sdk.tech.service.impl.MobileServiceImpl;

public class MobileServiceFactory {
	
	private static class MobileServiceFactoryHold {
		
		private final static MobileService INSTANCE =  new MobileServiceImpl();
	}
	
	/**
	 * @return MobileService type instance
	 */
	public static MobileService instance() {
		return MobileServiceFactoryHold.INSTANCE;
	}

}

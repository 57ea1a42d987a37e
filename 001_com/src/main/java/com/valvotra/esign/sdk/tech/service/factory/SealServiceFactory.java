/*
 * Hands out one shared SealServiceImpl, created lazily when instance() first touches the nested
 * holder class, which the JVM initializes only once.
 */
package com.valvotra.esign.sdk.tech.service.factory;

import com.valvotra.esign.sdk.tech.service.SealService;
import com.valvotra.esign.sdk.tech.service.impl.SealServiceImpl;

public class SealServiceFactory {
	
	private static class SealServiceFactoryHold {
		
		private final static SealService INSTANCE = new SealServiceImpl();
	}
	
	/**
	 * @return SealService type instance
	 */
	public static SealService instance() {
		return SealServiceFactoryHold.INSTANCE;
	}

}

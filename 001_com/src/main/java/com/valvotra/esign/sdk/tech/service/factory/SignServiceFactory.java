/*
 * Hands out one shared SignServiceImpl, created lazily when instance() first touches the nested
 * holder class, which the JVM initializes only once.
 */
package com.valvotra.esign.sdk.tech.service.factory;

import com.valvotra.esign.sdk.tech.service.SignService;
import com.valvotra.esign.sdk.tech.service.impl.SignServiceImpl;

public class SignServiceFactory {
	
	private static class SignServiceFactoryHold {
		
		private final static SignService INSTANCE =  new SignServiceImpl();
	}
	
	/**
	 * @return SignService type instance
	 */
	public static SignService instance() {
		return SignServiceFactoryHold.INSTANCE;
	}

}

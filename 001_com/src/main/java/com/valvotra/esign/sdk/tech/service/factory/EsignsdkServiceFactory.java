/*
 * Hands out one shared EsignsdkServiceImpl, created lazily when instance() first touches the
 * holder class, so init and login state live on that single object.
 */
package com.valvotra.esign.sdk.tech.service.factory;

import com.valvotra.esign.sdk.tech.service.EsignsdkService;
import com.valvotra.esign.sdk.tech.service.impl.EsignsdkServiceImpl;

public class EsignsdkServiceFactory {
	
	private static class EsignsdkServiceFactoryHold {
		
		private final static EsignsdkService INSTANCE =  new EsignsdkServiceImpl();
	}
	
	/**
	 * @return EsignsdkService type instance
	 */
	public static EsignsdkService instance() {
		return EsignsdkServiceFactoryHold.INSTANCE;
	}

}

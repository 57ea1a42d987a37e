/*
 * Hands out one shared AccountServiceImpl, created lazily the first time instance() touches the
 * nested holder class, whose initialization the JVM runs only once.
 */
package com.valvotra.esign.sdk.tech.service.factory;

import com.valvotra.esign.sdk.tech.service.AccountService;
import com.valvotra.esign.sdk.tech.service.impl.AccountServiceImpl;

public class AccountServiceFactory {
	
	private static class AccountServiceFactoryHold {
		
		private final static AccountService INSTANCE =  new AccountServiceImpl();
	}
	
	/**
	 * @return AccountService type instance
	 */
	public static AccountService instance() {
		return AccountServiceFactoryHold.INSTANCE;
	}

}

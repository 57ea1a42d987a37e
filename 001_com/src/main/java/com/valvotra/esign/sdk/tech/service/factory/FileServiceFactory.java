package com.valvotra.esign.sdk.tech.service.factory;

import com.valvotra.esign.sdk.tech.service.FileService;
import com.valvotra.esign.sdk.tech.service.impl.LocalFileService;

/**
 * Hands out one shared LocalFileService (on the default client), created on the first instance()
 * call.
 */
public class FileServiceFactory {
	
	/**
	 * JVM class initialization runs once, so concurrent first calls share it.
	 */
	private static class FileServiceFactoryHold {
		
		private final static FileService INSTANCE =  new LocalFileService();
	}

	public static FileService instance() {
		return FileServiceFactoryHold.INSTANCE;
	}
}

/*
 * Builds one HttpOssServer from the given connection settings when constructed and returns it from
 * getServer, so every caller of one holder shares the same upload server.
 */
package com.valvotra.tech.sdk.oss;

import com.valvotra.tech.sdk.bean.HttpConnectionConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * create oss server
 *
 */
public class OssServerHolder {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(OssServerHolder.class);
	
	/** oss mode: default */
	public static final int MODE_DEFAULT = 0;
	/** oss mode: stream */
	public static final int MODE_STREAM = 1;
	
	private volatile OssServer server;

	public OssServerHolder(HttpConnectionConfig config) {
	        server = new HttpOssServer(config);
	}
	
	public OssServer getServer() {
	        return server;
	}

}

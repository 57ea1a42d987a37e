package com.valvotra.tech.sdk.oss;

import esign.utils.exception.SuperException;

import java.io.InputStream;

/**
 * The oss server interface declaration
 *
 */
public interface OssServer<T> {

	/**
	 * HttpOssServer returns 0 on success and throws SuperException when the server reports an
	 * error.
	 */
	int upload(String url, String content) throws SuperException;
	
	/**
	 * input stream upload
	 * @param url
	 * @param content 
	 * @param md5
	 * @return
	 * @throws SuperException
	 */
	int uploadStream(String url, InputStream content, String md5) throws SuperException;

}

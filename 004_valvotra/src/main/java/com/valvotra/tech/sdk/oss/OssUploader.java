package com.valvotra.tech.sdk.oss;

import esign.utils.exception.SdkException;

import java.io.InputStream;

/**
 * <p>OssUploader interface.</p>
 */
public interface OssUploader<T> {
	
	/**
	 * upload string to oss endpoint
	 * 
	 * @return a result code.
	 */
	int uploadString(String url, String content) throws SdkException;

	/**
	 * upload stream to oss endpoint
	 * 
	 * @return a result code.
	 */
    int uploadStream(String url,InputStream content,String md5) throws SdkException;


    /** The name the v3 client uses for uploadString. */
    default int upload(String url, String content) throws SdkException {
        return uploadString(url, content);
    }

}

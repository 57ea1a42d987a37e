/*
 * An uploader whose uploadString returns -1 without sending any request. Its uploadStream sends
 * the stream with the headers from buildMd5Config and returns 0 when the response is empty or
 * reports errCode 0. A non-zero errCode fails the assertion with UPLOAD_FAILED.
 */
package com.valvotra.tech.sdk.oss;

import com.valvotra.tech.sdk.bean.HttpConnectionConfig;

import esign.utils.asserts.Asserts;
import esign.utils.bean.Result;
import esign.utils.exception.ErrorCodes;
import esign.utils.exception.SdkException;
import esign.utils.httpclient.HttpExecutor;

import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>OssNoopUploader class.</p>
 */
public class OssNoopUploader extends OssRequestBase implements OssUploader {

    private static final Logger logger=LoggerFactory.getLogger(OssNoopUploader.class);
    
    /**
     * <p>Constructor for OssNoopUploader.</p>
     *
     * @param httpCfg a {@link com.valvotra.tech.sdk.bean.HttpConnectionConfig} object.
     */
    public OssNoopUploader(HttpConnectionConfig httpCfg) {
        super(httpCfg);
    }

    /** {@inheritDoc} */
    @Override
    public int uploadString(String url, String content) {
        // Returns without contacting the URL; -1 is the only result this method produces.
        return -1;
    }

    /** {@inheritDoc} */
    @Override
    public int uploadStream(String url, InputStream content,String md5)
            throws SdkException {
        // The caller supplies the MD5, which is used as the Content-MD5 header value as given.
        Result result=HttpExecutor.sendStream(url, content, buildMd5Config(md5));
        if(result == null) {
        	// an empty response counts as success
        	return 0;
        }
        // The check runs only on a non-null result; a non-zero errCode fails with UPLOAD_FAILED.
        Asserts.isTrue(result.getErrCode()==0, ErrorCodes.UPLOAD_FAILED.build());
        return 0;
    }



}

package com.valvotra.tech.sdk.oss;

import com.valvotra.tech.sdk.bean.HttpConnectionConfig;
import com.valvotra.tech.sdk.utils.MD5Util;

import esign.utils.asserts.Asserts;
import esign.utils.bean.Result;
import esign.utils.exception.ErrorCodes;
import esign.utils.exception.SdkException;
import esign.utils.httpclient.HttpHeaderMgmt;
import esign.utils.httpclient.HttpExecutor;
import esign.utils.httpclient.HttpConfigT;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.ContentType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>OssStringUploader class.</p>
 */
public class OssStringUploader extends OssRequestBase implements OssUploader {

    private static Logger logger=LoggerFactory.getLogger(OssStringUploader.class);
    private String pendingContent;
  
    /**
     * <p>Constructor for OssStringUploader.</p>
     *
     * @param httpCfg a {@link com.valvotra.tech.sdk.bean.HttpConnectionConfig} object.
     */
    public OssStringUploader(HttpConnectionConfig httpCfg) {
       super(httpCfg);
    }
    
    /** {@inheritDoc} */
    @Override
    public int uploadString(String url, String content)
            throws SdkException {
        Result result;
        // Any non-zero errCode in the response becomes an UPLOAD_FAILED SdkException. On success
        // the method always returns 0. An empty response body yields a null result, which counts as success.
        Asserts.isTrue((result=HttpExecutor.sendString(url, content, buildStringConfig(content)))==null || result.getErrCode()==0, ErrorCodes.UPLOAD_FAILED.build());
        return 0;
    }

    /** {@inheritDoc} */
    @Override
    public int uploadStream(String url, InputStream content,String md5)
            throws SdkException {
        Result result;
        // Same success rule as uploadString, but the caller supplies the MD5 of the stream.
        // An empty response body yields a null result, which counts as success.
        Asserts.isTrue((result=HttpExecutor.sendStream(url, content, buildMd5Config(md5)))==null || result.getErrCode()==0, ErrorCodes.UPLOAD_FAILED.build());
        return 0;
    }
    
    /**
     * <p>buildStringConfig.</p>
     *
     * @param content a {@link java.lang.String} object.
     * @return a {@link esign.utils.httpclient.HttpConfigT} object.
     */
    public HttpConfigT<Result> buildStringConfig(String content){
        HttpConfigT<Result> config=new HttpConfigT<Result>(Result.class);
        Map<String, String> map=new HashMap<String, String>(4);
        String md5= MD5Util.md5Base64(content);
        map.put("Content-MD5", md5);
        map.put("Content-Type", ContentType.APPLICATION_OCTET_STREAM.getMimeType());
        HttpHeaderMgmt mgmt;
        (mgmt = new HttpHeaderMgmt()).getHeaders().putAll(map);
        config.setHeaderMgmt(mgmt);
        applyHttpConfig(config);
        return config;
    }

  
}

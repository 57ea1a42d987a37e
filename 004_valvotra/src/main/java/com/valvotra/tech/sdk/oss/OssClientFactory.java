package com.valvotra.tech.sdk.oss;

import com.valvotra.tech.sdk.bean.HttpConnectionConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>OssClientFactory class.</p>
 */
public class OssClientFactory {

    private static final Logger logger = LoggerFactory.getLogger(OssClientFactory.class);
    /**
     * Constant <code>MODE_PLAIN=0</code>
     */
    public final static int MODE_PLAIN = 0;

    /**
     * Constant <code>MODE_STREAM=1</code>
     */
    public final static int MODE_STREAM = 1;

    private volatile OssUploader uploader;

    /**
     * <p>Constructor for OssClientFactory.</p>
     *
     * @param httpConfig a {@link com.valvotra.tech.sdk.bean.HttpConnectionConfig} object.
     */
    public OssClientFactory(HttpConnectionConfig httpConfig) {
        // Always builds the string uploader. It is created once here and the same instance is
        // returned by every getUploader call.
        uploader = new OssStringUploader(httpConfig);
    }

    /**
     * <p>getUploader.</p>
     *
     * @return a {@link com.valvotra.tech.sdk.oss.OssUploader} object.
     */
    public OssUploader getUploader() {
        return uploader;
    }
}

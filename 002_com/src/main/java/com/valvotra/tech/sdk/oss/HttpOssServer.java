/*
 * Uploads over HTTP, either a string body or an input stream, and turns a non-zero error code in
 * the server's Result into a FileUploadFailed error. For strings it computes the Content-MD5 from
 * the content itself. For streams the caller supplies the MD5, and the base class builds the
 * config.
 */
package com.valvotra.tech.sdk.oss;

import com.valvotra.tech.sdk.bean.HttpConnectionConfig;
import com.valvotra.tech.sdk.utils.MD5Util;

import esign.utils.asserts.AssertSupport;
import esign.utils.bean.Result;
import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;
import esign.utils.httpclient.HttpConfigT;
import esign.utils.httpclient.HttpHeaderMgmt;
import esign.utils.httpclient.HttpUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.ContentType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpOssServer extends AbstractOssServer implements OssServer {

	private static Logger LOG = LoggerFactory.getLogger(HttpOssServer.class);

	private String url;

	public HttpOssServer(HttpConnectionConfig config) {
		super(config);
	}

	/**
	 * Returns 0 whenever it returns at all. Failure is reported only through the error raised by
	 * the assertion, never through the return value.
	 */
	@Override
	public int upload(String url, final String content) throws SuperException {
		Result result = HttpUtil.upload(url, content, this.createMd5UploadConfig(content));
		// A non-zero error code becomes FileUploadFailed. Success, or an empty reply, returns 0.
		AssertSupport.assertTrue(null == result || result.getErrCode() == 0, ErrorsDiscriptor.FileUploadFailed.e());
		return 0;
	}
	
	@Override
	public int uploadStream(String url, InputStream inputStream, String md5) throws SuperException {
	 Result result = HttpUtil.upload(url, inputStream, this.createUploadConfig(md5));
     // Uses the same success rule as upload, so an empty reply also counts as success here.
     AssertSupport.assertTrue(null == result || result.getErrCode() == 0,
        ErrorsDiscriptor.FileUploadFailed.e());
      return 0;
	  }

	/**
	 * create http config with the MD5 header computed from the content
	 * @param content the content to upload
	 * @return
	 */
	public HttpConfigT<Result> createMd5UploadConfig(final String content) {
		HttpConfigT<Result> config = new HttpConfigT<Result>(Result.class);
		Map<String, String> headers = new HashMap<String, String>(4);
		// Hashes the content with MD5 and Base64-encodes the digest, the form the Content-MD5
		// header uses. Here the header is derived from the data instead of taken from the caller,
		// unlike createUploadConfig.
		headers.put("Content-MD5", MD5Util.md5Base64(content));
		headers.put("Content-Type", ContentType.APPLICATION_OCTET_STREAM.getMimeType());
		HttpHeaderMgmt hm = new HttpHeaderMgmt();
		hm.setHeaders(headers);
		config.setHeaderMgmt(hm);
		// Connection settings go on after the headers, the same order createUploadConfig uses.
		this.applyConfig(config);
		return config;
	}
}

/*
 * Stream uploader: sends an input stream with the caller's MD5, using the base class's upload
 * config, and reports a non-zero error code in the reply as FileUploadFailed.
 */
package com.valvotra.tech.sdk.oss;

import com.valvotra.tech.sdk.bean.HttpConnectionConfig;

import esign.utils.asserts.AssertSupport;
import esign.utils.bean.Result;
import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;
import esign.utils.httpclient.HttpUtil;

import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StreamOssServer extends AbstractOssServer implements OssServer {

  private static final Logger LOG = LoggerFactory.getLogger(StreamOssServer.class);
  
  public StreamOssServer(HttpConnectionConfig config) {
      super(config);
  }
  
  @Override
  public int upload(String url, String content) {
    return -1;
  }

  @Override
  public int uploadStream(String url, InputStream inputStream, String md5)
      throws SuperException {
    Result result = HttpUtil.upload(url, inputStream, this.createUploadConfig(md5));
    // A null Result returns 0 before the error code is checked, so an empty reply is treated as
    // success, and only a reply with a non-zero code fails.
    if(null == result) {
        return 0;
    }
    AssertSupport.assertTrue(result.getErrCode() == 0,
       ErrorsDiscriptor.FileUploadFailed.e());
     return 0;
  }
  
}

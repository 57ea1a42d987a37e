package com.valvotra.esign.sdk.tech.v3.util;

import com.valvotra.esign.sdk.tech.bean.result.VerifyDigitalSignBean;

/**
 * Implementations return the verification outcome; any failure propagates as an Exception.
 */
public interface SignatureVerifier2 {

  /**
   * 签名验证接口
   *
   * @param techBean 将所有需要的参数封装在这些对象中，多层Model
   * @return 验证结果
   */
  boolean verify(VerifyDigitalSignBean techBean) throws Exception;
}

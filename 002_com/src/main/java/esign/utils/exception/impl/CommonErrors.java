package esign.utils.exception.impl;

import esign.utils.exception.collector.meta.ErrorMeta;

/** Errors of the data signing and verifying calls of the 008 user sign service. */
public interface CommonErrors {
    ErrorMeta PARAM_REQUIRED = new ErrorMeta(814001, "参数必填: %s");
    ErrorMeta PARAM_INVALID = new ErrorMeta(814002, "参数无效: %s");
    ErrorMeta SIGN_FAILED = new ErrorMeta(814003, "签名失败");
    ErrorMeta VERIFY_FAILED = new ErrorMeta(814004, "验签失败");
}

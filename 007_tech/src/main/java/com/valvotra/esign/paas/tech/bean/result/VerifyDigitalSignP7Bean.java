/*
 * Verification input for a P7 signature. It is also the base of the P1 bean, and
 * SignatureVerifyEnum.verify takes this type for both.
 */
package com.valvotra.esign.paas.tech.bean.result;

import com.valvotra.esign.paas.tech.constant.ErrorException;
import esign.utils.exception.SuperException;
import org.apache.commons.lang.StringUtils;

/**
 * P7 验签入参：签名值（Base64 CMS，原文附带在内）
 */
public class VerifyDigitalSignP7Bean {

    private String signature;

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Checks the signature only. P1 fields such as plainText and cert are not validated here.
     */
    public void validate() throws SuperException {
        if (StringUtils.isBlank(signature)) {
            throw ErrorException.PARAM_ERROR.e("signature为空");
        }
    }
}

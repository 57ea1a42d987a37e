/*
 * Extends Result with two strings for a seal: its data in sealBase64 and its sealBizType. Both
 * stay null until set, and nothing here decodes or checks them.
 */
package com.valvotra.esign.paas.tech.bean.httpvo;

import com.valvotra.esign.paas.tech.bean.result.Result;

/**
 * 平台印章查询结果
 */
public class GetSealResult extends Result {

    private String sealBase64;
    private String sealBizType;

    public String getSealBase64() {
        return sealBase64;
    }

    public void setSealBase64(String sealBase64) {
        this.sealBase64 = sealBase64;
    }

    public String getSealBizType() {
        return sealBizType;
    }

    public void setSealBizType(String sealBizType) {
        this.sealBizType = sealBizType;
    }
}

/*
 * Parameters for an enterprise signature, extending the base signing request with a willingness
 * account, a legal-representative flag and a business type. The inherited check() is not
 * overridden, so none of these three fields is validated.
 */
package com.valvotra.esign.paas.tech.bean.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 企业签通用请求参数
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrgSignParam extends BaseSignParam{

    /**
     * Not examined by the inherited check().
     */
    private String willingnessAccountId;
    //是否为法人代表签署
    private boolean legalRepSign;
    //签署业务类型
    private String signBizType;

    public String getWillingnessAccountId() {
        return this.willingnessAccountId;
    }

    public void setWillingnessAccountId(String willingnessAccountId) {
        this.willingnessAccountId = willingnessAccountId;
    }

    /**
     * Primitive boolean, so it reads false when never set.
     */
    public boolean isLegalRepSign() {
        return legalRepSign;
    }

    public void setLegalRepSign(boolean legalRepSign) {
        this.legalRepSign = legalRepSign;
    }



    public String getSignBizType() {
        return signBizType;
    }

    public void setSignBizType(String signBizType) {
        this.signBizType = signBizType;
    }
}

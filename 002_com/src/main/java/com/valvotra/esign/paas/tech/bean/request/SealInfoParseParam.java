/*
 * Holds a seal structure payload, sealData, for parsing, bound from JSON with unknown properties
 * ignored.
 */
package com.valvotra.esign.paas.tech.bean.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.valvotra.esign.paas.tech.constant.ErrorException;
import com.valvotra.esign.paas.tech.util.ValidationUtil;
import com.valvotra.seal.sdk.util.StringUtils;

import esign.utils.exception.SuperException;

/**
 * 描述: 印章结构体信息解析
 *
 * @ClassName: SealInfoParseParam
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SealInfoParseParam {

    /**印章结构体信息*/
    private String sealData;

    public String getSealData() {
        return sealData;
    }

    public void setSealData(String sealData) {
        this.sealData = sealData;
    }

    public void check() throws SuperException {
        // Rejects a sealData that StringUtils.isBlank reports as blank; its content is not checked
        // here.
        ValidationUtil.check (StringUtils.isBlank(sealData), ErrorException.PARAM_ERROR.e("印章结构体信息不能为空"));
    }
}

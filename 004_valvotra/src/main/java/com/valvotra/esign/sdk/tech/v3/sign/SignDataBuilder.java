package com.valvotra.esign.sdk.tech.v3.sign;

import esign.utils.exception.SdkException;

/**
 * @description: 获取需签名的数据
 */
public interface SignDataBuilder {

    /**
     * 构造签名容器
     * @param subFilter PDF签名格式
     */
    String buildSignData(String subFilter) throws SdkException;
}

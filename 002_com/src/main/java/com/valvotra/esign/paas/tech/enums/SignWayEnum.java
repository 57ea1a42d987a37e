package com.valvotra.esign.paas.tech.enums;

/**
 * 签署方式
 */
public enum SignWayEnum {
    /**
     * 授权签署：凭意愿认证 id 使用授权印章签署
     */
    AUTH_SIGN
}

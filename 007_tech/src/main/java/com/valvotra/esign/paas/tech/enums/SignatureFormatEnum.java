/*
 * getType returns a string equal to the constant's name.
 */
package com.valvotra.esign.paas.tech.enums;

/**
 * 数字签名格式：PKCS1 裸签名，PKCS7 带证书的 CMS 签名
 */
public enum SignatureFormatEnum {
    PKCS1("PKCS1"),
    PKCS7("PKCS7");

    private String type;

    SignatureFormatEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}

/*
 * Extends the P7 bean, so it inherits signature and its validate, which checks only signature. For
 * P1, SignatureVerifyEnum casts to this type, encodes plainText as UTF-8, and MIME-Base64-decodes
 * signature, cert and timestampSignature.
 */
package com.valvotra.esign.paas.tech.bean.result;

/**
 * P1 验签入参：原文、签名值、证书、签名算法与时间戳签名（均为 Base64，原文除外）
 */
public class VerifyDigitalSignP1Bean extends VerifyDigitalSignP7Bean {

    private String plainText;
    private String cert;
    /**
     * Combined with the P1 flag to choose the verify way in getVerifyEnumByAlgAndPkcs.
     */
    private String algorithm;
    /**
     * May be null; verification then checks no timestamp.
     */
    private String timestampSignature;

    public String getPlainText() {
        return plainText;
    }

    public void setPlainText(String plainText) {
        this.plainText = plainText;
    }

    public String getCert() {
        return cert;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    public String getTimestampSignature() {
        return timestampSignature;
    }

    public void setTimestampSignature(String timestampSignature) {
        this.timestampSignature = timestampSignature;
    }
}

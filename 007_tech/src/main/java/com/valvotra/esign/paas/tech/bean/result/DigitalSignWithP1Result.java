/*
 * Extends the P7 result, so a P1 result also carries signature, signServiceId and certBean.
 */
package com.valvotra.esign.paas.tech.bean.result;

/**
 * P1 数字签名结果：另带签名算法与时间戳签名
 */
public class DigitalSignWithP1Result extends DigitalSignWithP7Result {

    private String algorithm;
    /**
     * Null when no timestamp was obtained; the P1 verifier skips it then.
     */
    private String timestampSignature;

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

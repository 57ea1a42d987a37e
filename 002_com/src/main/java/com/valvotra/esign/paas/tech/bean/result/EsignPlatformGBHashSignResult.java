/*
 * Holds the raw signature bytes of a platform hash signature.
 */
package com.valvotra.esign.paas.tech.bean.result;

/**
 * 平台国标摘要签名结果（签名值）
 */
public class EsignPlatformGBHashSignResult extends Result {

    /**
     * Stored and returned as the same array, not a copy.
     */
    private byte[] signResult;

    public byte[] getSignResult() {
        return signResult;
    }

    public void setSignResult(byte[] signResult) {
        this.signResult = signResult;
    }
}

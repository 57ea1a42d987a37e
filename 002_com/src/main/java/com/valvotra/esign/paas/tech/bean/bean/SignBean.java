/*
 * Groups one signature's seal data with its certificate (CertBean, a CertificateInfo) and its
 * signature details (SignatureBean, a SignatureInfo). All three are plain settable fields, null
 * until set.
 */
package com.valvotra.esign.paas.tech.bean.bean;

/**
 * 一个签名：印章、证书与签名信息
 */
public class SignBean {

    private String sealData;
    private CertBean cert;
    private SignatureBean signature;

    public String getSealData() {
        return sealData;
    }

    public void setSealData(String sealData) {
        this.sealData = sealData;
    }

    public CertBean getCert() {
        return cert;
    }

    public void setCert(CertBean cert) {
        this.cert = cert;
    }

    public SignatureBean getSignature() {
        return signature;
    }

    public void setSignature(SignatureBean signature) {
        this.signature = signature;
    }
}

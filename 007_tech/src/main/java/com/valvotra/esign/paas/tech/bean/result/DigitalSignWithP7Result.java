/*
 * Result of a P7 digital signature; the P1 result extends it and adds algorithm and timestamp.
 */
package com.valvotra.esign.paas.tech.bean.result;

/**
 * P7 数字签名结果：签名值（CMS）、签署记录 id 与签名证书
 */
public class DigitalSignWithP7Result extends Result {

    private String signature;
    /**
     * The sign record id that identifies this signature on the server.
     */
    private String signServiceId;
    private StandardCertBean certBean;

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSignServiceId() {
        return signServiceId;
    }

    public void setSignServiceId(String signServiceId) {
        this.signServiceId = signServiceId;
    }

    public StandardCertBean getCertBean() {
        return certBean;
    }

    public void setCertBean(StandardCertBean certBean) {
        this.certBean = certBean;
    }
}

/*
 * Verification result; certBean stays null unless set on success.
 */
package com.valvotra.esign.paas.tech.bean.result;

/**
 * 数字签名验签结果，成功时带签名证书
 */
public class VerifyDigestSignResult extends Result {

    private StandardCertBean certBean;

    public StandardCertBean getCertBean() {
        return certBean;
    }

    public void setCertBean(StandardCertBean certBean) {
        this.certBean = certBean;
    }
}

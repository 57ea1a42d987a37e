/*
 * Adds a certificate string to the account fields it inherits from AccountInfoResult.
 */
package com.valvotra.esign.paas.tech.bean.result;

/**
 * 账号信息及证书（Base64）查询结果
 */
public class AccountInfoAndCertResult extends AccountInfoResult {

    private String cert;

    public String getCert() {
        return cert;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }
}

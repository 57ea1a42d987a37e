/*
 * Holds an authorization flow URL.
 */
package com.valvotra.esign.paas.tech.bean.result;

/**
 * 授权流程地址
 */
public class AuthFlowSignUrlResult extends Result {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

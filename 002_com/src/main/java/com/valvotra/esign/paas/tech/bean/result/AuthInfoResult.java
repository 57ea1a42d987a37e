/*
 * Holds an authorization's id and status, kept as free text.
 */
package com.valvotra.esign.paas.tech.bean.result;

/**
 * 签署授权详情：授权 id 与状态
 */
public class AuthInfoResult extends Result {

    private String authId;
    /**
     * Plain string; no set of allowed values is enforced.
     */
    private String status;

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

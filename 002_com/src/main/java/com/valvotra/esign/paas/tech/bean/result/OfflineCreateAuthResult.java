/*
 * Holds the id of an authorization created offline.
 */
package com.valvotra.esign.paas.tech.bean.result;

/**
 * 线下创建签署授权结果
 */
public class OfflineCreateAuthResult extends Result {

    private String authId;

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }
}

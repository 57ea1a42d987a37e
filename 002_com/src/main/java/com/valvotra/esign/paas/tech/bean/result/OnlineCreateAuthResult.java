/*
 * Holds the id of an authorization created online.
 */
package com.valvotra.esign.paas.tech.bean.result;

/**
 * 在线创建签署授权结果
 */
public class OnlineCreateAuthResult extends Result {

    private String authId;

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }
}

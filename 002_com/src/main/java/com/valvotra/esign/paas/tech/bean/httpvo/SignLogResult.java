/*
 * Response holder adding a signId to esign.utils.bean.Result, a different base from the one
 * GetAccountInfoResult extends.
 */
package com.valvotra.esign.paas.tech.bean.httpvo;

import esign.utils.bean.Result;

public class SignLogResult extends Result {

    private String signId;

    public String getSignId() {
        return this.signId;
    }

    public void setSignId(String signId) {
        this.signId = signId;
    }
}

/*
 * Carries the reply of a login: the account's id and the token issued for its session, on top of
 * the shared BaseResult fields.
 */
package com.valvotra.esign.result.account;

import com.valvotra.esign.result.BaseResult;

/**
 * Reply of a login: the account and its session token.
 */
public class LoginResult extends BaseResult {

    private static final long serialVersionUID = 1L;
    private String accountId;
    /**
     * Stored exactly as received and null until set; nothing here checks it.
     */
    private String token;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

/*
 * Holds one account from a batch add: its accountId with its name, email and mobile. The inherited
 * BaseResult status fields let each entry of a batch reply carry its own outcome.
 */
package com.valvotra.esign.result.manage;

import com.valvotra.esign.result.BaseResult;

/**
 * The outcome for one account of a batch add.
 */
public class BatchAccountResult extends BaseResult {

    private static final long serialVersionUID = 1L;
    /**
     * Null until set.
     */
    private String accountId;
    private String name;
    private String email;
    private String mobile;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}

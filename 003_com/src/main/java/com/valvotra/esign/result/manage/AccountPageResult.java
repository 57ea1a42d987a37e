/*
 * One row of an account list reply: the account id, contact fields and numeric type and status
 * codes, on top of BaseResult.
 */
package com.valvotra.esign.result.manage;

import com.valvotra.esign.result.BaseResult;

/**
 * One account of a page of accounts.
 */
public class AccountPageResult extends BaseResult {

    private static final long serialVersionUID = 1L;
    /**
     * String key of the account. AccountPageBean filters on a field of the same name.
     */
    private String accountId;
    private String name;
    private String email;
    private String mobile;
    /**
     * Type and status are nullable Integers, so null, meaning no value was given, stays distinct
     * from 0. Their code meanings are not defined here.
     */
    private Integer type;
    private Integer status;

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

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}

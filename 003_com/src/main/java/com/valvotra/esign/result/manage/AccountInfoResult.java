/*
 * Reply carrying one account's details for administration: the string accountId, numeric userId,
 * name, email, mobile and sn, plus the BaseResult fields.
 */
package com.valvotra.esign.result.manage;

import com.valvotra.esign.result.BaseResult;

/**
 * Account information as an administrator sees it.
 */
public class AccountInfoResult extends BaseResult {

    private static final long serialVersionUID = 1L;
    /**
     * Two ids are kept: accountId as a string and userId as a nullable Integer. They are separate
     * fields, and nothing here ties one to the other.
     */
    private String accountId;
    private Integer userId;
    private String name;
    private String email;
    private String mobile;
    /**
     * Held as a string and not parsed here.
     */
    private String sn;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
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

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}

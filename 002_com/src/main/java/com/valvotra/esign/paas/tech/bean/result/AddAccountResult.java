/*
 * Holds the id of a newly added account on top of Result.
 */
package com.valvotra.esign.paas.tech.bean.result;

/**
 * 添加账号结果
 */
public class AddAccountResult extends Result {

    private String accountId;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}

/*
 * Carries the account fields returned by an account query, on top of whatever it inherits from
 * Result. Every field starts null and is filled only through the setters. AccountInfoAndCertResult
 * extends it with a certificate.
 */
package com.valvotra.esign.paas.tech.bean.result;

import com.valvotra.esign.paas.tech.enums.AccountTypeEnum;
import com.valvotra.esign.paas.tech.enums.AllIdNoTypeEnum;

/**
 * 账号信息查询结果
 */
public class AccountInfoResult extends Result {

    /**
     * Identifier of the queried account.
     */
    private String accountId;
    private String name;
    /**
     * Identity number as text; idNoType says which kind of number it is.
     */
    private String idNo;
    private AllIdNoTypeEnum idNoType;
    /**
     * Tells a person account from an organization account.
     */
    private AccountTypeEnum accountType;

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

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public AllIdNoTypeEnum getIdNoType() {
        return idNoType;
    }

    public void setIdNoType(AllIdNoTypeEnum idNoType) {
        this.idNoType = idNoType;
    }

    public AccountTypeEnum getAccountType() {
        return accountType;
    }

    public void setAccountType(AccountTypeEnum accountType) {
        this.accountType = accountType;
    }
}

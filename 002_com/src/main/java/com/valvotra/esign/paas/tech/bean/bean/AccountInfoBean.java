/*
 * Carries one account as the server returns it: uid, name, identity number and its type, account
 * type and certificate. Each field is read and written through plain getters and setters, without
 * checks.
 */
package com.valvotra.esign.paas.tech.bean.bean;

/**
 * 账号信息（服务端返回）
 */
public class AccountInfoBean {

    private String accountUid;
    private String name;
    private String idNo;
    /**
     * The two type codes are Integer, not int, so a value the server leaves out stays null, and
     * unboxing it into an int throws NullPointerException.
     */
    private Integer idNoType;
    private Integer accountType;
    private String cert;

    public String getAccountUid() {
        return accountUid;
    }

    public void setAccountUid(String accountUid) {
        this.accountUid = accountUid;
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

    public Integer getIdNoType() {
        return idNoType;
    }

    public void setIdNoType(Integer idNoType) {
        this.idNoType = idNoType;
    }

    public Integer getAccountType() {
        return accountType;
    }

    public void setAccountType(Integer accountType) {
        this.accountType = accountType;
    }

    public String getCert() {
        return cert;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }
}

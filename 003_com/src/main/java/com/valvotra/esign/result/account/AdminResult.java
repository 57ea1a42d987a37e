/*
 * Adds an account's identity fields and its list of seals to the BaseResult status fields; the
 * setters store values, including the seal list, exactly as given.
 */
package com.valvotra.esign.result.account;

import com.valvotra.esign.result.BaseResult;
import java.util.List;

/**
 * An account's information and its seals.
 */
public class AdminResult extends BaseResult {

    private static final long serialVersionUID = 1L;
    private String accountId;
    private String name;
    private String email;
    private String mobile;
    /**
     * Null until setSeals is called. The list passed in is kept as the same object, so later
     * changes to it show here.
     */
    private List<SealResult> seals;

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

    public List<SealResult> getSeals() {
        return seals;
    }

    public void setSeals(List<SealResult> seals) {
        this.seals = seals;
    }
}

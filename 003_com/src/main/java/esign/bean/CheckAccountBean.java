/*
 * Serializable holder of five string identifiers of one account: account id, user id, app key,
 * email and mobile. Each field has a plain getter and setter pair with no checks or conversion, so
 * a field that was never set reads back as null.
 */
package esign.bean;

import java.io.Serializable;

/**
 * Account fields that must be unique.
 */
public class CheckAccountBean implements Serializable {

    /**
     * Fixed serial version, so serialized instances stay readable as long as the field set does
     * not change.
     */
    private static final long serialVersionUID = 1L;
    private String accountId;
    private String userId;
    private String appKey;
    private String email;
    private String mobile;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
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

/*
 * Query parameters for listing accounts: optional filters on id, appKey, email, mobile, name, type
 * and status, and a page window given by startIndex and pageSize.
 */
package esign.bean;

import java.io.Serializable;

/**
 * Filter and page of an account list.
 */
public class AccountPageBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String accountId;
    /**
     * String key, kept as given and not checked here.
     */
    private String appKey;
    private String email;
    private String mobile;
    private String name;
    /**
     * Type and status are nullable Integers, so null stays distinct from a code of 0.
     */
    private Integer type;
    private Integer status;
    /**
     * Primitive ints, so an unset page window reads as start 0 and size 0. Whether startIndex
     * counts rows or pages is not fixed here.
     */
    private int startIndex;
    private int pageSize;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}

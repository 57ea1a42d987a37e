/*
 * Query parameters for listing certificates: optional filters on account and user ids, holder
 * fields, serial and type, a creation date range, and a page window.
 */
package esign.bean;

import java.io.Serializable;

/**
 * Filter and page of a certificate list.
 */
public class CertPageBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String accountId;
    /**
     * userId is a String here, while AccountInfoResult holds it as an Integer, so converting
     * between them is up to the caller.
     */
    private String userId;
    private String name;
    private String email;
    private String mobile;
    private String sn;
    /**
     * Nullable Integer, so null stays distinct from a type code of 0.
     */
    private Integer type;
    /**
     * Creation date bounds are strings. No format is fixed, and nothing checks that the start
     * comes before the end.
     */
    private String startCreateDate;
    private String endCreateDate;
    /**
     * Primitive ints, so an unset window reads as startIndex 0 and pageSize 0.
     */
    private int startIndex;
    private int pageSize;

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

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getStartCreateDate() {
        return startCreateDate;
    }

    public void setStartCreateDate(String startCreateDate) {
        this.startCreateDate = startCreateDate;
    }

    public String getEndCreateDate() {
        return endCreateDate;
    }

    public void setEndCreateDate(String endCreateDate) {
        this.endCreateDate = endCreateDate;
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

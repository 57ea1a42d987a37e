/*
 * Serializable filter for a seal list query: account id, user id, name and sn as string criteria,
 * plus a start index and page size. Values are stored exactly as set.
 */
package esign.bean;

import java.io.Serializable;

/**
 * Filter and page of a seal list.
 */
public class SealPageBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String accountId;
    private String userId;
    private String name;
    private String sn;
    /**
     * startIndex and pageSize are primitives, so both read 0 when never set, and nothing here
     * checks that they are non-negative.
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

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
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

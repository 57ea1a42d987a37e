/*
 * Serializable filter for a user list query: name, email, mobile, area and authority as strings,
 * account type and status as boxed Integers, and a start index and page size for paging. The boxed
 * fields read null when unset, whereas the paging ints read 0. No setter validates its value.
 */
package esign.bean;

import java.io.Serializable;

/**
 * Filter and page of a user list.
 */
public class UserBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String name;
    private String email;
    private String mobile;
    private String area;
    /**
     * Integer rather than int, so an unset account type or status stays null instead of becoming
     * 0.
     */
    private Integer accountType;
    private Integer status;
    private String authority;
    /**
     * Primitives; startIndex and pageSize read 0 when never set, and neither is range-checked
     * here.
     */
    private int startIndex;
    private int pageSize;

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

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public Integer getAccountType() {
        return accountType;
    }

    public void setAccountType(Integer accountType) {
        this.accountType = accountType;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getAuthority() {
        return authority;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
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

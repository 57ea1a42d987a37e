/*
 * Holds one account certificate's id, serial number, issuer and validity dates for serialization.
 */
package com.valvotra.esign.result.account;

import java.io.Serializable;

/**
 * A certificate of an account.
 */
public class Cert implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Defaults to 0 when never set.
     */
    private int id;
    private String sn;
    private String issuer;
    /**
     * Both dates are kept as plain strings, and no format is checked here.
     */
    private String startDate;
    private String endDate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}

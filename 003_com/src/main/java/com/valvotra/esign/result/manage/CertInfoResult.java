/*
 * Reply carrying one certificate for administrators: its numeric id, the owning accountId, holder
 * name, serial, issuer and validity times, plus BaseResult status.
 */
package com.valvotra.esign.result.manage;

import com.valvotra.esign.result.BaseResult;

/**
 * A certificate as an administrator sees it.
 */
public class CertInfoResult extends BaseResult {

    private static final long serialVersionUID = 1L;
    /**
     * Nullable Integer id of the certificate, separate from the string accountId it is listed
     * under.
     */
    private Integer certId;
    private String accountId;
    private String name;
    /**
     * Serial number and issuer are kept as strings and not parsed.
     */
    private String sn;
    private String issuer;
    /**
     * Start and end times are strings in whatever format the server sends; they must be parsed
     * before they can be compared.
     */
    private String startTime;
    private String endTime;

    public Integer getCertId() {
        return certId;
    }

    public void setCertId(Integer certId) {
        this.certId = certId;
    }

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

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}

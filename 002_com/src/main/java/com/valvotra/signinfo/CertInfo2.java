/*
 * Holds certificate details as strings. Most setters store their value as given. The issuer,
 * start-date and end-date setters ignore null and the literal text null. The policy setter
 * extracts a certPolicy parameter and otherwise keeps the default COMMON.
 */
package com.valvotra.signinfo;

import com.valvotra.utils.StringUtil;

public class CertInfo2 {
    private String cn;
    private String sn;
    private String zeroizeSn;
    private String issuer;
    /**
     * COMMON stays in place unless setCertPolicy extracts a non-empty value.
     */
    private String certPolicy = "COMMON";
    private String certBase64;
    private String certStartDate;
    private String certEndDate;

    public CertInfo2() {
    }

    public String getZeroizeSn() {
        return this.zeroizeSn;
    }

    public void setZeroizeSn(String zeroizeSn) {
        this.zeroizeSn = zeroizeSn;
    }
    
    public final String getCn() {
        return this.cn;
    }

    public final void setCn(String newCn) {
        this.cn = newCn;
    }

    public final String getSn() {
        return this.sn;
    }

    public final void setSn(String newSn) {
        this.sn = newSn;
    }

    public final String getIssuer() {
        return this.issuer;
    }

    public final void setIssuer(String newIssuer) {
        // A skipped value leaves the earlier one in place. For example, passing "null" after a
        // real issuer keeps the real issuer.
        if(null != newIssuer && !StringUtil.isEqual(newIssuer, "null")) {
            this.issuer = newIssuer;
        }

    }

    public final String getCertStartDate() {
        return this.certStartDate;
    }

    public final void setCertStartDate(String certStartDate) {
        if(null != certStartDate && !StringUtil.isEqual(certStartDate, "null")) {
            this.certStartDate = certStartDate;
        }

    }

    public final String getCertEndDate() {
        return this.certEndDate;
    }

    public final void setCertEndDate(String certEndDate) {
        if(null != certEndDate && !StringUtil.isEqual(certEndDate, "null")) {
            this.certEndDate = certEndDate;
        }

    }

    public String getCertPolicy() {
        return this.certPolicy;
    }

    public void setCertPolicy(String certPolicy) {
        // The input goes through StringUtil.getParam with the key certPolicy. Only a result that
        // StringUtil.isNull rejects as null replaces the stored policy. SignatureInfo passes its
        // signReason text here.
        if(!StringUtil.isNull(certPolicy)) {
            String str = StringUtil.getParam(certPolicy, "certPolicy");
            if(!StringUtil.isNull(str)) {
            	this.certPolicy = str;
            }
        }
    }

    public String getCertBase64() {
        return this.certBase64;
    }

    public void setCertBase64(String certBase64) {
        this.certBase64 = certBase64;
    }
}

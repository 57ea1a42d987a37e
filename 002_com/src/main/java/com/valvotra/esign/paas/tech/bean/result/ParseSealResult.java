/*
 * Holds the parsed content of a national-standard seal: its name, image, validity window and two
 * certificate summaries. The validity fields are primitive longs, so they read 0 rather than null
 * when the seal carried no value. The signer and platform certificates share the nested CertInfo
 * shape and may each be null.
 */
package com.valvotra.esign.paas.tech.bean.result;

/**
 * 国标印章解析结果
 */
public class ParseSealResult extends Result {

    /**
     * Name read from the parsed seal.
     */
    private String sealName;
    private String sealImage;
    /**
     * Primitive long, 0 when never set.
     */
    private long effectiveTime;
    /**
     * Primitive long, so 0 when never set.
     */
    private long expireTime;
    /**
     * Null when no signer certificate was set.
     */
    private CertInfo signerCert;
    /**
     * Same CertInfo shape as signerCert, stored separately.
     */
    private CertInfo platformCert;

    public String getSealName() {
        return sealName;
    }

    public void setSealName(String sealName) {
        this.sealName = sealName;
    }

    public String getSealImage() {
        return sealImage;
    }

    public void setSealImage(String sealImage) {
        this.sealImage = sealImage;
    }

    public long getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(long effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public CertInfo getSignerCert() {
        return signerCert;
    }

    public void setSignerCert(CertInfo signerCert) {
        this.signerCert = signerCert;
    }

    public CertInfo getPlatformCert() {
        return platformCert;
    }

    public void setPlatformCert(CertInfo platformCert) {
        this.platformCert = platformCert;
    }

    /**
     * 印章中证书信息
     */
    public static class CertInfo {
        /**
         * Summary of one certificate: subject common name, serial, validity bounds and issuer
         * common name. startDate and endDate are primitive longs that default to 0.
         */
        private String cn;
        private String sn;
        private long startDate;
        private long endDate;
        private String issuerCN;

        public String getCn() {
            return cn;
        }

        public void setCn(String cn) {
            this.cn = cn;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public long getStartDate() {
            return startDate;
        }

        public void setStartDate(long startDate) {
            this.startDate = startDate;
        }

        public long getEndDate() {
            return endDate;
        }

        public void setEndDate(long endDate) {
            this.endDate = endDate;
        }

        public String getIssuerCN() {
            return issuerCN;
        }

        public void setIssuerCN(String issuerCN) {
            this.issuerCN = issuerCN;
        }
    }
}

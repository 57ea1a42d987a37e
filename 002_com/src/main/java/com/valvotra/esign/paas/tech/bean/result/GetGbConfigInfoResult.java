/*
 * Holds the national-standard seal configuration: a certificate, a current time and several seal
 * header and type strings. The class only carries these values; none of them is checked or
 * interpreted here. nowTime is a boxed Long, so it stays null when absent.
 */
package com.valvotra.esign.paas.tech.bean.result;

/**
 * 国标印章配置信息
 */
public class GetGbConfigInfoResult extends Result {

    /**
     * Certificate as a plain string.
     */
    private String cert;
    /**
     * Boxed Long, null when no time was provided.
     */
    private Long nowTime;
    private String pictureType;
    private String propertyCertListType;
    /**
     * sealHeaderId, sealHeaderVersion and sealHeaderVid are three separate strings; none is
     * derived from another.
     */
    private String sealHeaderId;
    private String sealHeaderVersion;
    private String sealHeaderVid;

    public String getCert() {
        return cert;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }

    public Long getNowTime() {
        return nowTime;
    }

    public void setNowTime(Long nowTime) {
        this.nowTime = nowTime;
    }

    public String getPictureType() {
        return pictureType;
    }

    public void setPictureType(String pictureType) {
        this.pictureType = pictureType;
    }

    public String getPropertyCertListType() {
        return propertyCertListType;
    }

    public void setPropertyCertListType(String propertyCertListType) {
        this.propertyCertListType = propertyCertListType;
    }

    public String getSealHeaderId() {
        return sealHeaderId;
    }

    public void setSealHeaderId(String sealHeaderId) {
        this.sealHeaderId = sealHeaderId;
    }

    public String getSealHeaderVersion() {
        return sealHeaderVersion;
    }

    public void setSealHeaderVersion(String sealHeaderVersion) {
        this.sealHeaderVersion = sealHeaderVersion;
    }

    public String getSealHeaderVid() {
        return sealHeaderVid;
    }

    public void setSealHeaderVid(String sealHeaderVid) {
        this.sealHeaderVid = sealHeaderVid;
    }
}

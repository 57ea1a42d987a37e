/*
 * Holds a created national-standard seal: seal data, seal image and its validity window. The Long
 * fields are boxed, so they stay null when no value is set. Objects can be filled through the
 * setters or all at once with the four-argument constructor.
 */
package com.valvotra.esign.paas.tech.bean.result;

/**
 * 国标印章创建结果
 */
public class AddGbSealResult extends Result {

    private String sealData;
    private String sealImage;
    /**
     * Boxed, so null means no start time was provided.
     */
    private Long effectiveTime;
    private Long expireTime;

    public String getSealData() {
        return sealData;
    }

    public void setSealData(String sealData) {
        this.sealData = sealData;
    }

    public String getSealImage() {
        return sealImage;
    }

    public void setSealImage(String sealImage) {
        this.sealImage = sealImage;
    }

    public Long getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(Long effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public Long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(Long expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * Leaves every field null, ready for the setters.
     */
    public AddGbSealResult() {
    }

    /**
     * Sets all four fields in one step; any argument may be null.
     */
    public AddGbSealResult(String sealData, String sealImage, Long effectiveTime, Long expireTime) {
        this.sealData = sealData;
        this.sealImage = sealImage;
        this.effectiveTime = effectiveTime;
        this.expireTime = expireTime;
    }
}

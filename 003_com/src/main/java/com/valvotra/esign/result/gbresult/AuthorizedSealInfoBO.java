/*
 * Plain Serializable holder for one seal entry of the GB seal service: code, name, image, size,
 * dpi, validity window and an enabled flag. It has no logic beyond getters and setters.
 */
package com.valvotra.esign.result.gbresult;

import java.io.Serializable;

/**
 * Seal a keeper may use, as the GB seal service returns it.
 */
public class AuthorizedSealInfoBO implements Serializable {

    private static final long serialVersionUID = 1L;
    private String sealCode;
    private String sealName;
    /**
     * Image content as text, exactly as delivered; nothing here decodes it.
     */
    private String sealImage;
    /**
     * Width, height and dpi are kept as strings as received. A caller that computes with them must
     * parse them and handle null or non-numeric text.
     */
    private String width;
    private String height;
    private String dpi;
    /**
     * Start and end of validity are strings too. No format is fixed or checked here, so comparing
     * them needs parsing first.
     */
    private String startDate;
    private String endDate;
    /**
     * Primitive boolean, so a missing value reads as false and an unset seal counts as not
     * enabled.
     */
    private boolean enabled;

    public String getSealCode() {
        return sealCode;
    }

    public void setSealCode(String sealCode) {
        this.sealCode = sealCode;
    }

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

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getDpi() {
        return dpi;
    }

    public void setDpi(String dpi) {
        this.dpi = dpi;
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

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

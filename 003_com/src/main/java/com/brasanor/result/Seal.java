/*
 * Carries one seal's data as a serializable bean: an id and name, the seal image as base64 text
 * with its height, width and dpi, a validity window and an enabled flag. Every value but enabled
 * is kept as a String, so callers parse sizes and timestamps themselves; the class only stores and
 * returns what it is given.
 */
package com.brasanor.result;

import java.io.Serializable;

public class Seal implements Serializable {
    /**
     * Fixed so serialized Seal objects are matched on this value rather than on one computed from
     * the class shape.
     */
    private static final long serialVersionUID=2554649035294938431L;
    /**
     * 印章主键
     */
    private String sealId;
    /**
     * 印章图片的base64编码
     */
    private String sealBase64;
    /**
     * 印章图片的高度像素值
     */
    private String sealHeight;
    /**
     * 印章图片的宽度像素值
     */
    private String sealWidth;
    /**
     * 印章图片的dpi值
     */
    private String sealDpi;
    /**
     * 印章名称
     */
    private String sealName;
    /**
     * 印章生效时间戳
     */
    private String startDate;
    /**
     * 印章截止时间戳
     */
    private String endDate;
    /**
     * 印章是否生效
     */
    private boolean enabled;

    /**
     * Leaves every String field null and enabled false, so a new Seal reads as not enabled until
     * setEnabled(true) is called.
     */
    public Seal() {
    }

    public String getSealId() {
        return sealId;
    }

    public void setSealId(String sealId) {
        this.sealId = sealId;
    }

    public String getSealBase64() {
        return sealBase64;
    }

    public void setSealBase64(String sealBase64) {
        this.sealBase64 = sealBase64;
    }

    public String getSealHeight() {
        return sealHeight;
    }

    public void setSealHeight(String sealHeight) {
        this.sealHeight = sealHeight;
    }

    public String getSealWidth() {
        return sealWidth;
    }

    public void setSealWidth(String sealWidth) {
        this.sealWidth = sealWidth;
    }

    public String getSealDpi() {
        return sealDpi;
    }

    public void setSealDpi(String sealDpi) {
        this.sealDpi = sealDpi;
    }

    public String getSealName() {
        return sealName;
    }

    public void setSealName(String sealName) {
        this.sealName = sealName;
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

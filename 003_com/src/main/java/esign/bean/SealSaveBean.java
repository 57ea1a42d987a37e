/*
 * Serializable carrier for one seal record: uuid, account id, sn, name, type, seal content, size,
 * validity window, creation date, extended data and numeric seal id. Width, height and every date
 * are held as strings and are never parsed here, so their format is whatever the caller supplies.
 * type and sealId are boxed Integers and read null when unset; the other fields are strings that
 * also read null until set.
 */
package esign.bean;

import java.io.Serializable;

/**
 * A seal to add or update.
 */
public class SealSaveBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String uuid;
    private String accountId;
    private String sn;
    private String name;
    /**
     * Boxed, so an unset type reads as null instead of defaulting to 0.
     */
    private Integer type;
    /**
     * Seal content kept as text; this class neither encodes nor checks it.
     */
    private String sealData;
    /**
     * Width and height are strings, not numbers, and no conversion happens in this class.
     */
    private String width;
    private String height;
    /**
     * Validity bounds are plain strings; nothing here checks their format or that validStart comes
     * before validEnd.
     */
    private String validStart;
    private String validEnd;
    private String createDate;
    private String extendedData;
    /**
     * Boxed numeric id, separate from the string uuid; it reads null when not set.
     */
    private Integer sealId;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getSealData() {
        return sealData;
    }

    public void setSealData(String sealData) {
        this.sealData = sealData;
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

    public String getValidStart() {
        return validStart;
    }

    public void setValidStart(String validStart) {
        this.validStart = validStart;
    }

    public String getValidEnd() {
        return validEnd;
    }

    public void setValidEnd(String validEnd) {
        this.validEnd = validEnd;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getExtendedData() {
        return extendedData;
    }

    public void setExtendedData(String extendedData) {
        this.extendedData = extendedData;
    }

    public Integer getSealId() {
        return sealId;
    }

    public void setSealId(Integer sealId) {
        this.sealId = sealId;
    }
}

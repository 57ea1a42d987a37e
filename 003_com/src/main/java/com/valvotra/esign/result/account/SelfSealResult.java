/*
 * Holds one seal of the logged-in account: its numeric id, name, type code, default flag and image
 * as Base64 text. It is Serializable on its own and does not extend BaseResult.
 */
package com.valvotra.esign.result.account;

import java.io.Serializable;

/**
 * A seal of the logged-in account.
 */
public class SelfSealResult implements Serializable {

    private static final long serialVersionUID = 1L;
    private int sealId;
    private String name;
    private int type;
    /**
     * This is an int flag rather than a boolean. The code does not fix which value means default,
     * and an unset instance reads 0.
     */
    private int isDefault;
    /**
     * Image held as Base64 text and not decoded here; null until set.
     */
    private String imgBase64;

    public int getSealId() {
        return sealId;
    }

    public void setSealId(int sealId) {
        this.sealId = sealId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public String getImgBase64() {
        return imgBase64;
    }

    public void setImgBase64(String imgBase64) {
        this.imgBase64 = imgBase64;
    }
}

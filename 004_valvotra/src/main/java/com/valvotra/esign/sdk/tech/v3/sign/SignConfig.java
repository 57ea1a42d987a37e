/*
 * Mutable holder for the settings of one signature: seal image bytes, the SignDataBuilder that
 * supplies the data to sign, page and x/y position, width, signature type, key, reason, and
 * whether to add a sign time. It only stores values, with no checks, and unset fields keep Java's
 * defaults (null, 0 and false).
 */
package com.valvotra.esign.sdk.tech.v3.sign;

import com.valvotra.esign.sdk.tech.impl.constants.SignType;

public class SignConfig {

    /**
     * The array is stored by reference; setSeal and getSeal do not copy it.
     */
    private byte[] seal;
    private SignDataBuilder signContainer;
    /**
     * The page is stored as text rather than a number; nothing here parses it or checks its range.
     */
    private String posPage;
    private float posX;
    private float posY;
    private String key;
    private SignType signType;
    private boolean addSignTime;
    private float width;
    private String reason;

    public byte[] getSeal() {
        return seal;
    }

    public void setSeal(byte[] seal) {
        this.seal = seal;
    }

    public SignDataBuilder getSignContainer() {
        return signContainer;
    }

    public void setSignContainer(SignDataBuilder signContainer) {
        this.signContainer = signContainer;
    }

    public String getPosPage() {
        return posPage;
    }

    public void setPosPage(String posPage) {
        this.posPage = posPage;
    }

    public float getPosX() {
        return posX;
    }

    public void setPosX(float posX) {
        this.posX = posX;
    }

    public float getPosY() {
        return posY;
    }

    public void setPosY(float posY) {
        this.posY = posY;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public SignType getSignType() {
        return signType;
    }

    public void setSignType(SignType signType) {
        this.signType = signType;
    }

    public boolean isAddSignTime() {
        return addSignTime;
    }

    public void setAddSignTime(boolean addSignTime) {
        this.addSignTime = addSignTime;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}

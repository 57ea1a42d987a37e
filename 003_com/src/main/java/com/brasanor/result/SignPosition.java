package com.brasanor.result;

import java.io.Serializable;

/**
 * Where and how to put one seal: signType 1 single page, 2 multi page, 3 seam seal, 4 keyword.
 */
public class SignPosition implements Serializable {

    private static final long serialVersionUID = 1L;
    private String sealId;
    private String signType;
    private String posPage;
    private String posX;
    private String posY;
    private String key;
    private int keyIndex;
    private int edgeScope;
    private float width;

    public String getSealId() {
        return sealId;
    }

    public void setSealId(String sealId) {
        this.sealId = sealId;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public String getPosPage() {
        return posPage;
    }

    public void setPosPage(String posPage) {
        this.posPage = posPage;
    }

    public String getPosX() {
        return posX;
    }

    public void setPosX(String posX) {
        this.posX = posX;
    }

    public String getPosY() {
        return posY;
    }

    public void setPosY(String posY) {
        this.posY = posY;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getKeyIndex() {
        return keyIndex;
    }

    public void setKeyIndex(int keyIndex) {
        this.keyIndex = keyIndex;
    }

    public int getEdgeScope() {
        return edgeScope;
    }

    public void setEdgeScope(int edgeScope) {
        this.edgeScope = edgeScope;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }
}

/*
 * Serializable description of one seal placement. The type and page(s) are strings, the
 * coordinates are floats, the seal id is a nullable Integer and the edge scope is a primitive int;
 * no setter checks or converts its value.
 */
package esign.bean;

import java.io.Serializable;

/**
 * Where a seal goes: page(s), coordinates or a keyword.
 */
public class PosBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String posType;
    private String posPage;
    /**
     * Primitive floats read 0 when never set, so an unset position cannot be told apart from the
     * point (0, 0).
     */
    private float posX;
    private float posY;
    private String key;
    /**
     * Boxed, so an unset seal id reads as null rather than 0.
     */
    private Integer sealId;
    /**
     * Primitive; an unset edge scope reads as 0.
     */
    private int edgeScope;

    public String getPosType() {
        return posType;
    }

    public void setPosType(String posType) {
        this.posType = posType;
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

    public Integer getSealId() {
        return sealId;
    }

    public void setSealId(Integer sealId) {
        this.sealId = sealId;
    }

    public int getEdgeScope() {
        return edgeScope;
    }

    public void setEdgeScope(int edgeScope) {
        this.edgeScope = edgeScope;
    }
}

/*
 * Extends SignConfig with the placement options that the v3 signers set: three integer strategy
 * codes, a sign detail URL and an edge offset. setKey forwards to the inherited keyword setter.
 * The bean is mutable and validates nothing. Unset codes are 0, the offset 0.0 and the URL null.
 */
package com.valvotra.tgpdfsign.sign;

/**
 * One seal placement of the v3 signers: the engine's SignConfig plus the coordinate strategies,
 * the sign detail url and the edge offset the callers set.
 */
public class SignatureConfig extends SignConfig {

    /**
     * The three strategy fields hold raw integer codes that are never range-checked here; 0 is
     * what a caller gets when it never sets them.
     */
    private int coordinateValueType;
    private int coordinateReferencePointStrategy;
    private int signatureReferencePointStrategy;
    private String signDetailUrl;
    private float edgeOffset;

    public int getCoordinateValueType() {
        return coordinateValueType;
    }

    public void setCoordinateValueType(int coordinateValueType) {
        this.coordinateValueType = coordinateValueType;
    }

    public int getCoordinateReferencePointStrategy() {
        return coordinateReferencePointStrategy;
    }

    public void setCoordinateReferencePointStrategy(int coordinateReferencePointStrategy) {
        this.coordinateReferencePointStrategy = coordinateReferencePointStrategy;
    }

    public int getSignatureReferencePointStrategy() {
        return signatureReferencePointStrategy;
    }

    public void setSignatureReferencePointStrategy(int signatureReferencePointStrategy) {
        this.signatureReferencePointStrategy = signatureReferencePointStrategy;
    }

    public String getSignDetailUrl() {
        return signDetailUrl;
    }

    public void setSignDetailUrl(String signDetailUrl) {
        this.signDetailUrl = signDetailUrl;
    }

    public void setEdgeOffset(float edgeOffset) {
        this.edgeOffset = edgeOffset;
    }

    /**
     * setKey keeps nothing of its own; the value goes only to SignConfig through setKeyword.
     */
    public void setKey(String key) {
        setKeyword(key);
    }
}

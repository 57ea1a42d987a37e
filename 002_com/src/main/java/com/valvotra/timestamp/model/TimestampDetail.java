/*
 * Mutable holder for the fields read from one timestamp token, filled through setters and returned
 * inside a TimestampResult.
 */
package com.valvotra.timestamp.model;

public class TimestampDetail {


    /**
     * Generation time in epoch milliseconds, taken from the token's Date.
     */
    private long genTime;
    private String hashAlg;
    /**
     * Base64 of the stamped digest; hashAlg names the algorithm that produced it.
     */
    private String messageImprint;
    private String name;
    private String issuer;
    /**
     * Base64 DER of the TSA certificate; it and the fields below stay null unless a certificate
     * was read.
     */
    private String certBase64;
    /**
     * Certificate serial as uppercase hex, e.g. 255 as FF.
     */
    private String serialNumber;

    public long getGenTime() {
        return genTime;
    }

    public void setGenTime(long genTime) {
        this.genTime = genTime;
    }

    public String getHashAlg() {
        return hashAlg;
    }

    public void setHashAlg(String hashAlg) {
        this.hashAlg = hashAlg;
    }

    public String getMessageImprint() {
        return messageImprint;
    }

    public void setMessageImprint(String messageImprint) {
        this.messageImprint = messageImprint;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public String getCertBase64() {
        return certBase64;
    }

    public void setCertBase64(String certBase64) {
        this.certBase64 = certBase64;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
}

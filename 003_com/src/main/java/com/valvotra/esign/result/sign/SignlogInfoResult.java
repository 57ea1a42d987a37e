/*
 * Extends a sign log entry with the signature outcome, held as a string.
 */
package com.valvotra.esign.result.sign;

/**
 * One sign log entry with its signature.
 */
public class SignlogInfoResult extends SignlogResult {

    private static final long serialVersionUID = 1L;
    /**
     * Stored as text; no format is checked.
     */
    private String signResult;

    public String getSignResult() {
        return signResult;
    }

    public void setSignResult(String signResult) {
        this.signResult = signResult;
    }
}

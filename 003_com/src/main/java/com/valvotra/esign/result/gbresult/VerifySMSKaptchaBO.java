/*
 * Holds a single boolean, verifyStatus, which reads false until a caller sets it.
 */
package com.valvotra.esign.result.gbresult;

public class VerifySMSKaptchaBO {

    private boolean verifyStatus;

    public boolean isVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(boolean verifyStatus) {
        this.verifyStatus = verifyStatus;
    }
}

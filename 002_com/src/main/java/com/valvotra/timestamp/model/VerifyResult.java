/*
 * Plain holder of one boolean verification outcome, with getter and setter.
 */
package com.valvotra.timestamp.model;

public class VerifyResult {

    boolean verify;

    public boolean isVerify() {
        return verify;
    }

    public void setVerify(boolean verify) {
        this.verify = verify;
    }
}

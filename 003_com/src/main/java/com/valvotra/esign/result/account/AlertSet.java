package com.valvotra.esign.result.account;

import java.io.Serializable;

/**
 * Whether an account is alerted by email and SMS (1 yes, 0 no).
 */
public class AlertSet implements Serializable {

    private static final long serialVersionUID = 1L;
    private int email;
    private int mobile;

    public int getEmail() {
        return email;
    }

    public void setEmail(int email) {
        this.email = email;
    }

    public int getMobile() {
        return mobile;
    }

    public void setMobile(int mobile) {
        this.mobile = mobile;
    }
}

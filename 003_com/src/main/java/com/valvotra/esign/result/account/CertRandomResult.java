package com.valvotra.esign.result.account;

import com.valvotra.esign.result.BaseResult;

/**
 * Random text a certificate holder signs to log in.
 */
public class CertRandomResult extends BaseResult {

    private static final long serialVersionUID = 1L;
    private String random;

    public String getRandom() {
        return random;
    }

    public void setRandom(String random) {
        this.random = random;
    }
}

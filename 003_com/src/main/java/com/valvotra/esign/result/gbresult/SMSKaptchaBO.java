/*
 * Holds a single kaptcha id string, exposed through one getter and one setter.
 */
package com.valvotra.esign.result.gbresult;

public class SMSKaptchaBO {
    private String kaptchaId;

    public String getKaptchaId() {
        return kaptchaId;
    }

    public void setKaptchaId(String kaptchaId) {
        this.kaptchaId = kaptchaId;
    }
}

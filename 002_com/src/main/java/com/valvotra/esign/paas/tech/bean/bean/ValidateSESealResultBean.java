/*
 * Adds one validate flag to Result; as a primitive boolean, it reads false until set.
 */
package com.valvotra.esign.paas.tech.bean.bean;

import com.valvotra.esign.paas.tech.bean.result.Result;

/**
 * 国标印章校验结果
 */
public class ValidateSESealResultBean extends Result {

    private boolean validate;

    public boolean isValidate() {
        return validate;
    }

    public void setValidate(boolean validate) {
        this.validate = validate;
    }
}

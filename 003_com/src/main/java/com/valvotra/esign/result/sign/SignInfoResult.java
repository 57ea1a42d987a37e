/*
 * Reply listing the signatures read from a PDF as SignBean entries. The error constructor fills
 * code, display text and message in BaseResult and leaves the list null.
 */
package com.valvotra.esign.result.sign;

import com.tsign.tgpdfsign.sign.SignBean;
import com.valvotra.esign.result.BaseResult;

import esign.constant.ErrorConstant;

import java.util.List;

/**
 * The signatures found in a PDF.
 */
public class SignInfoResult extends BaseResult {

    private static final long serialVersionUID = 1L;

    private List<SignBean> signatures;

    /**
     * The display text is what ErrorConstant.getErrShow gives for this code; msg is passed on as
     * the detail.
     */
    public SignInfoResult(int errCode, String msg) {
        super(errCode, ErrorConstant.getErrShow(errCode), msg);
    }

    public SignInfoResult(List<SignBean> signatures) {
        this.signatures = signatures;
    }

    public List<SignBean> getSignatures() {
        return signatures;
    }
}

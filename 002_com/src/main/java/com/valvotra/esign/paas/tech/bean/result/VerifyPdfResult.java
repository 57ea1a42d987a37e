/*
 * Holds the signatures found while verifying a PDF.
 */
package com.valvotra.esign.paas.tech.bean.result;

import java.util.List;
import com.valvotra.esign.paas.tech.bean.bean.SignBean;

/**
 * PDF 验签结果
 */
public class VerifyPdfResult extends Result {

    /**
     * Null until set; stored by reference, not copied.
     */
    private List<SignBean> signatures;

    public List<SignBean> getSignatures() {
        return signatures;
    }

    public void setSignatures(List<SignBean> signatures) {
        this.signatures = signatures;
    }
}

package com.valvotra.bean.result;

import com.valvotra.result.BaseResult;
import com.valvotra.signinfo.SignatureInfo;

import java.util.List;

/**
 * The signatures read from a PDF, one per signature field; errCode is non-zero when the PDF could
 * not be read.
 */
public class PdfVerifyResult extends BaseResult {

    private List<SignatureInfo> signatures;

    public List<SignatureInfo> getSignatures() {
        return signatures;
    }

    public void setSignatures(List<SignatureInfo> signatures) {
        this.signatures = signatures;
    }
}

package com.valvotra.esign.sdk.tech.bean.result;

import java.util.Map;

/** A template signed by several signers: the last sign service id of each account. */
public class FileDigestMultiSignResult extends FileDigestSignResult {

    private Map<String, String> signResult;

    public Map<String, String> getSignResult() {
        return signResult;
    }

    public void setSignResult(Map<String, String> signResult) {
        this.signResult = signResult;
    }
}

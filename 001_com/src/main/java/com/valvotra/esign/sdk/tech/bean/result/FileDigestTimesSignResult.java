package com.valvotra.esign.sdk.tech.bean.result;

import java.util.Map;
import java.util.List;

/** A template signed by several signers: the sign service ids of each account, in signing order. */
public class FileDigestTimesSignResult extends FileDigestSignResult {

    private Map<String, List<String>> signResult;

    public Map<String, List<String>> getSignResult() {
        return signResult;
    }

    public void setSignResult(Map<String, List<String>> signResult) {
        this.signResult = signResult;
    }
}

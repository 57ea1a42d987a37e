package com.valvotra.esign.result.seal;

import com.valvotra.esign.result.BaseResult;

/**
 * A seal drawn for one use and not stored.
 */
public class MakeTempSealResult extends BaseResult {

    private static final long serialVersionUID = 1L;
    private String sealData;

    public String getSealData() {
        return sealData;
    }

    public void setSealData(String sealData) {
        this.sealData = sealData;
    }
}

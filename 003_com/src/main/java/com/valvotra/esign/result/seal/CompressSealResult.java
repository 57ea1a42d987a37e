/*
 * Reply holding a reduced seal image as string data, plus BaseResult status.
 */
package com.valvotra.esign.result.seal;

import com.valvotra.esign.result.BaseResult;

/**
 * A seal image reduced in size.
 */
public class CompressSealResult extends BaseResult {

    private static final long serialVersionUID = 1L;
    /**
     * Image data as text; its encoding is not fixed here.
     */
    private String sealData;

    public String getSealData() {
        return sealData;
    }

    public void setSealData(String sealData) {
        this.sealData = sealData;
    }
}

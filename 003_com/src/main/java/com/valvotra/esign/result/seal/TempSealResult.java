package com.valvotra.esign.result.seal;

import com.valvotra.esign.result.BaseResult;

/**
 * The image data of a seal drawn for one use.
 */
public class TempSealResult extends BaseResult {

    private static final long serialVersionUID = 1L;
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

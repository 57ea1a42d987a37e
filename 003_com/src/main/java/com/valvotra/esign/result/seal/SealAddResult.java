/*
 * Reply to storing a seal. The no-argument constructor leaves every field unset. The int
 * constructor passes an error code to BaseResult and leaves sealId null.
 */
package com.valvotra.esign.result.seal;

import com.valvotra.esign.result.BaseResult;

/**
 * The id of a stored seal.
 */
public class SealAddResult extends BaseResult {

    private static final long serialVersionUID = 1L;

    public SealAddResult() {
    }

    public SealAddResult(int errCode) {
        super(errCode);
    }
    private Integer sealId;

    public Integer getSealId() {
        return sealId;
    }

    public void setSealId(Integer sealId) {
        this.sealId = sealId;
    }
}

/*
 * Wraps the seals of one account as a reply, alongside the BaseResult fields.
 */
package com.valvotra.esign.result.account;

import com.valvotra.esign.result.BaseResult;
import java.util.List;

/**
 * The seals of an account.
 */
public class SealListResult extends BaseResult {

    private static final long serialVersionUID = 1L;
    /**
     * The setter and getter hand the same list reference through, without copying it.
     */
    private List<SealResult> seals;

    public List<SealResult> getSeals() {
        return seals;
    }

    public void setSeals(List<SealResult> seals) {
        this.seals = seals;
    }
}

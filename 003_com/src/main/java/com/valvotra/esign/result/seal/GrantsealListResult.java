/*
 * Wraps a company's list of granted seals with the shared status fields; the list stays null until
 * setGrantseals is called.
 */
package com.valvotra.esign.result.seal;

import com.valvotra.esign.result.BaseResult;

import java.util.List;

public class GrantsealListResult extends BaseResult {
    private static final long serialVersionUID = 6376381186395690064L;
    
    /**企业的印章列表*/
    private List<GrantsealResult> grantseals;

    public List<GrantsealResult> getGrantseals() {
        return grantseals;
    }

    public void setGrantseals(List<GrantsealResult> grantseals) {
        this.grantseals = grantseals;
    }
}

/*
 * Signing result that extends the common Result with a timestamp, the sign result string and a
 * reference to the intended sign log entry.
 */
package com.valvotra.esign.paas.tech.bean.bean;

import esign.utils.bean.Result;

public class SignResultBean extends Result {
	private String timestamp;
    private String signResult;
    private SignLogRefsBean intendSignLogRef;

    public String getSignResult() {
        return signResult;
    }

    /**
     * The parameter name differs from the field, but it sets signResult.
     */
    public void setSignResult(String signCallBack) {
        this.signResult = signCallBack;
    }

    public SignLogRefsBean getIntendSignLogRef() {
        return intendSignLogRef;
    }

    public void setIntendSignLogRef(SignLogRefsBean intendSignLogRef) {
        this.intendSignLogRef = intendSignLogRef;
    }

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	
}

/*
 * Receives a hash sign reply: the signature string, a SignLogRefsBean reference to the intended
 * sign log, and a time stamp.
 */
package com.valvotra.esign.sdk.tech.impl.bean.output;

import com.valvotra.esign.sdk.tech.bean.result.Result;
import com.valvotra.esign.paas.tech.bean.bean.SignLogRefsBean;

/**
 * Reply of a hash sign: the Base64 CMS signature, its sign log reference and time stamp.
 */
public class SignResultBean extends Result {

	private String signResult;

	private SignLogRefsBean intendSignLogRef;

	/**
	 * Kept as a String, so no date parsing happens here and its format is the reply's own.
	 */
	private String timestamp;

	public String getSignResult() {
		return signResult;
	}

	public void setSignResult(String signResult) {
		this.signResult = signResult;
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

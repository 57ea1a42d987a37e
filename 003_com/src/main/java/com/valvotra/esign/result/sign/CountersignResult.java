/*
 * Result of a countersign call. It adds four fields to BaseResult's error code, display flag and
 * message: a sign log key, a signed document URL, result text and the signatures as a raw JSON
 * array. It has no logic beyond storage.
 */
package com.valvotra.esign.result.sign;

import com.valvotra.esign.result.BaseResult;

import esign.constant.ErrorConstant;
import esign.org.json.JSONArray;

public class CountersignResult extends BaseResult {

	private static final long serialVersionUID = 282702395971400338L;

	public CountersignResult() {
		
	}
	
	/**
	 * Fills errShow and msg by looking errCode up in ErrorConstant, so callers pass only the code.
	 */
	public CountersignResult(int errCode) {
		this.errCode = errCode;
		this.errShow = ErrorConstant.getErrShow(errCode);
		this.msg = ErrorConstant.getErrMsg(errCode);
	}

	private String signlogKey;

	private String signdocUrl;

	private String signResult;

	private JSONArray signatures;

	public String getSignlogKey() {
		return signlogKey;
	}

	public void setSignlogKey(String signlogKey) {
		this.signlogKey = signlogKey;
	}

	public String getSigndocUrl() {
		return signdocUrl;
	}

	public void setSigndocUrl(String signdocUrl) {
		this.signdocUrl = signdocUrl;
	}

	public String getSignResult() {
		return signResult;
	}

	public void setSignResult(String signResult) {
		this.signResult = signResult;
	}

	public JSONArray getSignatures() {
		return signatures;
	}

	public void setSignatures(JSONArray signatures) {
		this.signatures = signatures;
	}

}

/*
 * Result reply with one flag. passed is a primitive boolean, so it reads false until set.
 */
package com.valvotra.esign.sdk.tech.bean;

import com.valvotra.esign.sdk.tech.bean.result.Result;
/**
 * Whether a text signature verified.
 */
public class VerifyTextSignResult extends Result {

	private boolean passed;

	public boolean isPassed() {
		return passed;
	}

	public void setPassed(boolean passed) {
		this.passed = passed;
	}
}

/*
 * Adds a list of signature entries to the base result; the setter stores the given list reference
 * and the getter returns that same reference.
 */
package com.valvotra.result;

import com.valvotra.certinfo.SignatureEntry;

import java.util.List;

public class SignatureResult extends BaseResult{

	private List<SignatureEntry> signatures;

	public List<SignatureEntry> getSignatures() {
		return signatures;
	}

	public void setSignatures(List<SignatureEntry> signatures) {
		this.signatures = signatures;
	}
}

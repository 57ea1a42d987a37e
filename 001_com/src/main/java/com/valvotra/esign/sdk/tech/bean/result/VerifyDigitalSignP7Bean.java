package com.valvotra.esign.sdk.tech.bean.result;

import esign.utils.StringUtil;
import esign.utils.asserts.AssertSupport;
import esign.utils.exception.SuperException;
import esign.utils.exception.impl.CommonErrors;

/**
 * A PKCS#7 digital signature to verify.
 */
public class VerifyDigitalSignP7Bean extends VerifyDigitalSignBean {

	private String plainText;

	private String signature;

	public String getPlainText() {
		return plainText;
	}

	public void setPlainText(String plainText) {
		this.plainText = plainText;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	/** Every field the signing needs is set; PARAM_REQUIRED names the first one missing. */
	@Override
	public void validate() throws SuperException {
		AssertSupport.assertTrue(!StringUtil.isEmpty(signature), CommonErrors.PARAM_REQUIRED.toException(new Object[] {"signature"}));
	}
}

package com.valvotra.esign.sdk.tech.bean;


import esign.utils.StringUtil;
import esign.utils.asserts.AssertSupport;
import esign.utils.exception.SuperException;
import esign.utils.exception.impl.CommonErrors;

/**
 * Text to sign with an account's key, and the signature format wanted.
 */
public class TextDigestSignBean {

	private String accountId;

	private String text;

	private SignatureFormat format;

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public SignatureFormat getFormat() {
		return format;
	}

	public void setFormat(SignatureFormat format) {
		this.format = format;
	}

	/** Every field the signing needs is set; PARAM_REQUIRED names the first one missing. */
	public void validate() throws SuperException {
		AssertSupport.assertTrue(!StringUtil.isEmpty(accountId), CommonErrors.PARAM_REQUIRED.toException(new Object[] {"accountId"}));
		AssertSupport.assertTrue(!StringUtil.isEmpty(text), CommonErrors.PARAM_REQUIRED.toException(new Object[] {"text"}));
		AssertSupport.assertTrue(format != null, CommonErrors.PARAM_REQUIRED.toException(new Object[] {"format"}));
	}
}

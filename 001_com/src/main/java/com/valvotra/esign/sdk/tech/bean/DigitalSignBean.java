package com.valvotra.esign.sdk.tech.bean;

import esign.utils.StringUtil;
import esign.utils.asserts.AssertSupport;
import esign.utils.exception.SuperException;
import esign.utils.exception.impl.CommonErrors;

/**
 * Plain text to sign digitally with an account's key.
 */
public class DigitalSignBean {

	private String accountId;

	private String plainText;

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getPlainText() {
		return plainText;
	}

	public void setPlainText(String plainText) {
		this.plainText = plainText;
	}

	/** Every field the signing needs is set; PARAM_REQUIRED names the first one missing. */
	public void validate() throws SuperException {
		AssertSupport.assertTrue(!StringUtil.isEmpty(accountId), CommonErrors.PARAM_REQUIRED.toException(new Object[] {"accountId"}));
		AssertSupport.assertTrue(!StringUtil.isEmpty(plainText), CommonErrors.PARAM_REQUIRED.toException(new Object[] {"plainText"}));
	}
}

package com.valvotra.esign.sdk.tech.bean;

import esign.utils.StringUtil;
import esign.utils.asserts.AssertSupport;
import esign.utils.exception.SuperException;
import esign.utils.exception.impl.CommonErrors;

/**
 * A PDF digest to sign with an account's key, and the file it was computed from.
 */
public class PdfDigestSignBean {

	private String accountId;

	private byte[] digest;

	private String fileName;

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public byte[] getDigest() {
		return digest;
	}

	public void setDigest(byte[] digest) {
		this.digest = digest;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/** Every field the signing needs is set; PARAM_REQUIRED names the first one missing. */
	public void validate() throws SuperException {
		AssertSupport.assertTrue(!StringUtil.isEmpty(accountId), CommonErrors.PARAM_REQUIRED.toException(new Object[] {"accountId"}));
		AssertSupport.assertTrue(digest != null && digest.length > 0, CommonErrors.PARAM_REQUIRED.toException(new Object[] {"digest"}));
	}
}

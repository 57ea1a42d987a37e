/*
 * Gathers a PKCS#1 signature with the plain text, certificate, time stamp signature and algorithm
 * to check it against, the same names TextDigestSignResult carries after signing. validate() is
 * the step to run before a check. It throws a SuperException built from PARAM_REQUIRED for the
 * first required field it finds empty.
 */
package com.valvotra.esign.sdk.tech.bean.result;

import esign.utils.StringUtil;
import esign.utils.asserts.AssertSupport;
import esign.utils.exception.SuperException;
import esign.utils.exception.impl.CommonErrors;

/**
 * A PKCS#1 digital signature to verify against its plain text, certificate and time stamp.
 */
public class VerifyDigitalSignP1Bean extends VerifyDigitalSignBean {

	private String plainText;

	private String signature;

	private String cert;

	private String timestampSignature;

	private String algorithm;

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

	public String getCert() {
		return cert;
	}

	public void setCert(String cert) {
		this.cert = cert;
	}

	public String getTimestampSignature() {
		return timestampSignature;
	}

	public void setTimestampSignature(String timestampSignature) {
		this.timestampSignature = timestampSignature;
	}

	public String getAlgorithm() {
		return algorithm;
	}

	public void setAlgorithm(String algorithm) {
		this.algorithm = algorithm;
	}

	/** Every field the signing needs is set; PARAM_REQUIRED names the first one missing. */
	@Override
	public void validate() throws SuperException {
		// Signature is checked before algorithm, so when both are empty the error names signature.
		// Each exception object is built as an argument before assertTrue runs, even when the
		// check passes. plainText, cert and timestampSignature are not checked here.
		AssertSupport.assertTrue(!StringUtil.isEmpty(signature), CommonErrors.PARAM_REQUIRED.toException(new Object[] {"signature"}));
		AssertSupport.assertTrue(!StringUtil.isEmpty(algorithm), CommonErrors.PARAM_REQUIRED.toException(new Object[] {"algorithm"}));
	}
}

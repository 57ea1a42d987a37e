package com.valvotra.esign.sdk.tech.bean.result;

import esign.utils.exception.SuperException;

/**
 * A digital signature to verify locally (PKCS#1 or PKCS#7).
 */
public abstract class VerifyDigitalSignBean {

	/** The fields the check needs are set. */
	public abstract void validate() throws SuperException;
}

/*
 * Callback contract that maps a PDF digest string to a signature string.
 */
package com.valvotra.esign.paas.tech.sign;

import esign.utils.exception.SuperException;

public interface PdfSignContainer {

	/**
	 * 获取PDF的签名串值
	 */
	public String signature(String digest) throws SuperException;
}

/*
 * Declares a PDF signer driven in steps. prepare and signing may throw; the container accessors,
 * hasNextSignature, result (a byte array) and close declare no checked exceptions.
 */
package com.valvotra.esign.paas.tech.sign;

import esign.utils.exception.SuperException;

public interface StepPdfSigner {

	public void prepare() throws SuperException;

	public boolean hasNextSignature();

	public PdfSignContainer currentSignContainer();

	public PdfSignContainer nextSignContainer();

	public void signing() throws Exception;

	public byte[] result();

	public void close();
}

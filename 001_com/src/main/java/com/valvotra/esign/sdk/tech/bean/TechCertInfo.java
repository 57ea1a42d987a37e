package com.valvotra.esign.sdk.tech.bean;

import com.valvotra.certinfo.model.CertificateData;

/**
 * The fields of a parsed certificate, as the tech SDK reads them.
 */
public class TechCertInfo extends CertificateData {

	/** The certificate's path length constraint; -1 for an end-entity certificate. */
	private int catype;

	public int getCatype() {
		return catype;
	}

	public void setCatype(int catype) {
		this.catype = catype;
	}
}

package com.valvotra.tgpdfsign.sign;

/**
 * One seal of a batch signing placed by page and x/y, with the page that shows its signing.
 */
public class PdfSignature extends SignConfig {

	private String signUrl;

	public String getSignUrl() {
		return signUrl;
	}

	public void setSignUrl(String signUrl) {
		this.signUrl = signUrl;
	}
}

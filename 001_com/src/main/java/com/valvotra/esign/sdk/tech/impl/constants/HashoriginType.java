package com.valvotra.esign.sdk.tech.impl.constants;

/**
 * What a hash sent for signing was taken from: a PDF byte range, a text, or data signed as a
 * plain PKCS#1 signature. disc() is the value sent as "type".
 */
public enum HashoriginType {
	PDF("PDF"),
	TEXT("TEXT"),
	PKCS1("PKCS1");

	private String disc;

	HashoriginType(String disc) {
		this.disc = disc;
	}

	public String disc() {
		return disc;
	}
}

package com.valvotra.esign.sdk.tech.bean;

/**
 * A file key split into its parts: the key itself and its numeric type.
 */
public class FileKeyBean {

	private String key;
	private int type;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}

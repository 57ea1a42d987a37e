package com.valvotra.esign.sdk.tech.impl.constants;

/**
 * Account fields that an update may clear; type() is the code sent in "deleteList".
 */
public enum DeleteParamType {
	EMAIL(1),
	MOBILE(2),
	ORGAN(3),
	TITLE(4),
	ADDRESS(5),
	SCOPE(6);

	private int type;

	DeleteParamType(int type) {
		this.type = type;
	}

	public int type() {
		return type;
	}
}

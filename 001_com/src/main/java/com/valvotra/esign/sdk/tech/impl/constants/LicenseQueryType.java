package com.valvotra.esign.sdk.tech.impl.constants;

/**
 * Kinds of identity number an account can be looked up by; getType() is the code sent as
 * "idNoType".
 */
public enum LicenseQueryType {
	/** 个人身份证 */
	ID_CARD(1),
	/** 组织机构代码 */
	ORGAN_CODE(2),
	/** 统一社会信用代码 */
	MERGE_CODE(3),
	/** 工商注册号 */
	REG_CODE(4);

	private int type;

	LicenseQueryType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	/**
	 * The type with this code, or null when there is none.
	 */
	public static LicenseQueryType of(int type) {
		for (LicenseQueryType item : values()) {
			if (item.type == type) {
				return item;
			}
		}
		return null;
	}
}

package com.valvotra.esign.sdk.tech.impl.constants;

/**
 * 组织机构注册时使用的枚举<br>
 * 如果不传，默认是 {@link #NORMAL}
 */
public enum OrganRegType {

	/**
	 * 普通注册
	 */
	NORMAL(0),
	/**
	 * 三证/营业执照合一
	 */
	MERGE(1),
	/** 工商注册号 */
	REGCODE(2),
	/** 按机构代码长度确定，发送前换成上面之一 */
	AUTO(-1);

	private int val;

	/**
	 * val is the number Convertor sends as licenseType.
	 */
	OrganRegType(int val) {
		this.val = val;
	}

	public int val() {
		return this.val;
	}


}

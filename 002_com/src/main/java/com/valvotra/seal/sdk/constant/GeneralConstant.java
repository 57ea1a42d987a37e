package com.valvotra.seal.sdk.constant;

/**
 * 通用常量
 * 
 *
 */
public class GeneralConstant {

	/**
	 * png图片格式
	 */
	public static final String PNG = "png";

	/**
	 * 空白字符
	 */
	public static final String BLANK_CHARACTER = "\\s+";
}

package com.valvotra.seal.sdk.constant;

/**
 * 字体相关初始化
 * 
 *
 */
public class FontConstant {
	/**
	 * Arial字体
	 */
	public static final String ARIAL = "Arial";

}

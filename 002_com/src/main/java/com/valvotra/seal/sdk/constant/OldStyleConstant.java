package com.valvotra.seal.sdk.constant;

/**
 * 旧样式变量
 * 
 *
 */
public class OldStyleConstant {

	/**
	 * 阿拉伯数字1
	 * 
	 */
	private static final int OLD_1 = 1;

	/**
	 * 阿拉伯数字2
	 * 
	 */
	private static final int OLD_2 = 2;

	/**
	 * 阿拉伯数字3
	 * 
	 */
	private static final int OLD_3 = 3;

	/**
	 * 阿拉伯数字4
	 * 
	 */
	private static final int OLD_4 = 4;

	/**
	 * 阿拉伯数字5
	 * 
	 */
	private static final int OLD_5 = 5;

	/**
	 * 阿拉伯数字6
	 * 
	 */
	private static final int OLD_6 = 6;

	/**
	 * 阿拉伯数字7
	 * 
	 */
	private static final int OLD_7 = 7;

	/**
	 * 阿拉伯数字8
	 * 
	 */
	private static final int OLD_8 = 8;

	/**
	 * 阿拉伯数字9
	 * 
	 */
	private static final int OLD_9 = 9;

	/**
	 * 阿拉伯数字10
	 * 
	 */
	private static final int OLD_10 = 10;

	/**
	 * 阿拉伯数字11
	 * 
	 */
	private static final int OLD_11 = 11;

	/**
	 * 阿拉伯数字12
	 * 
	 */
	private static final int OLD_12 = 12;
}

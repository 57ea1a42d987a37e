package com.valvotra.seal.sdk.constant;

/**
 * 存放中心点位置用到的资源默认配置
 * 
 *
 */
public class CenterIconConstant {

	/**
	 * 中心点图标符号：五角星
	 */
	public static final String STAR = "\u2605";
}

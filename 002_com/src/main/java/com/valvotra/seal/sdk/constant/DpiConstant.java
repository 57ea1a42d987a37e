package com.valvotra.seal.sdk.constant;

/**
 * dpi
 * 
 *
 */
public class DpiConstant {
	/**
	 * 适用于印模图片。
	 */
	public static final int DPI_400 = 400;

	/**
	 * 适用于PDF矢量电子章生成。
	 */
	public static final int DPI_300 = 300;

	/**
	 * 适用于屏幕显示图片。
	 */
	public static final int DPI_96 = 96;

}

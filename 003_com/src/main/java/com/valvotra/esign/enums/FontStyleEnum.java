/*
 * Maps style names to java.awt.Font style ints; getFontStyle(String) ignores case and falls back
 * to Font.PLAIN, so an unknown name or null gives the same value as "plain".
 */
package com.valvotra.esign.enums;

import java.awt.Font;

public enum FontStyleEnum {

	PLAIN("plain", Font.PLAIN), 
	BOLD("bold", Font.BOLD), 
	ITALIC("italic", Font.ITALIC);

	private String val;
	/**
	 * Holds a Font style int rather than a Font instance.
	 */
	private int font;

	private FontStyleEnum(String val, int font) {
		this.val = val;
		this.font = font;
	}

	public static int getFontStyle(String val) {
		for (FontStyleEnum c : FontStyleEnum.values()) {
			if (c.getVal().equalsIgnoreCase(val)) {
				return c.font;
			}
		}
		return Font.PLAIN;
	}

	public String getVal() {
		return val;
	}

	public void setVal(String val) {
		this.val = val;
	}

	public int getFont() {
		return font;
	}

	public void setFont(int font) {
		this.font = font;
	}

}

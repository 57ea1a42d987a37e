/*
 * Maps color names to java.awt.Color constants; getColor(String) compares case-insensitively in
 * declaration order and returns null for an unknown name or null, since equalsIgnoreCase(null) is
 * false.
 */
package com.valvotra.esign.enums;

import java.awt.Color;

public enum ColorEnum {

	RED("red", Color.red),
	BLACK("black", Color.black), 
	BLUE("blue", Color.blue), 
	GRAY("gray", Color.gray);

	private String val;
	private Color color;

	private ColorEnum(String val, Color color) {
		this.val = val;
		this.color = color;
	}

	public static Color getColor(String val) {
		for (ColorEnum c : ColorEnum.values()) {
			if (c.getVal().equalsIgnoreCase(val)) {
				return c.color;
			}
		}
		return null;
	}

	public String getVal() {
		return val;
	}

	/**
	 * Enum constants are single shared instances, so a new val here changes what getColor(String)
	 * matches for every caller.
	 */
	public void setVal(String val) {
		this.val = val;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

}

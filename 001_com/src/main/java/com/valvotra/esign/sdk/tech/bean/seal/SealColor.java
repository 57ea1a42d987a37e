/*
 * Wraps the utility Color enum so seal calls take one of three colors; color() returns the wrapped
 * value.
 */
package com.valvotra.esign.sdk.tech.bean.seal;

import esign.utils.constant.type.Color;

/**
 * 印章颜色
 */
public enum SealColor {
	RED(Color.RED),
	BLUE(Color.BLUE),
	BLACK(Color.BLACK);

	private Color color;

	SealColor(Color color) {
		this.color = color;
	}

	public Color color() {
		return color;
	}
}

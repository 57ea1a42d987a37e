/*
 * Holds one text string with its x, y position and integer font size as plain mutable fields.
 */
package com.valvotra.tgpdfsign.sign;

public class TextItem {
	private float x;
	
	private float y;
	
	private String text;
	
	private int fontSize;

	
	public TextItem() {
		
	}
	
	/**
	 * Arguments come in the order text, x, y, size; the no-argument constructor leaves text null
	 * and the numbers zero.
	 */
	public TextItem(String text, float x, float y, int size) {
		this.text = text;
		this.x = x;
		this.y = y;
		this.fontSize = size;
	}
	
	
	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}
	
}

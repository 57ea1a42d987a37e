package com.valvotra.esign.sdk.tech.bean.seal;

import esign.utils.constant.type.Template;

public enum PersonTemplateType implements ITemplateType {

	SQUARE(Template.SQUARE, "simsun"),
	/**
	 * 长方形
	 */
	RECTANGLE(Template.RECTANGLE, "simsun"),
	FZKC(Template.FZKC, "fzkc"),
	YYGXSF(Template.YYGXSF, "yygxsf"),
	HYLSF(Template.HYLSF, "hylsf"),
	/**
	 * 无边框
	 */
	BORDERLESS(Template.BORDERLESS, "simfang"),
	HWXKBORDER(Template.SQUARE, "hwxk");


	private Template template;
	private String fontName;

	/**
	 * Each constant wraps its Template (HWXKBORDER the square one), which template() returns, and
	 * the font its text is drawn in.
	 */
	private PersonTemplateType(Template template, String fontName) {
		this.template = template;
		this.fontName = fontName;
	}

	public String getFontName() {
		return fontName;
	}


	@Override
	public Template template() {
		return this.template;
	}
}

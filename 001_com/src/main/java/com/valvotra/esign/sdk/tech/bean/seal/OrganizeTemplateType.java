/*
 * Maps each organization seal style to the drawing Template the server uses and the font it is
 * drawn in.
 */
package com.valvotra.esign.sdk.tech.bean.seal;

import esign.utils.constant.type.Template;

/**
 * 企业印章模板：星形圆章、椭圆章、专用章、长方形章
 */
public enum OrganizeTemplateType implements ITemplateType {
	/**
	 * All four styles use simsun. RECT maps to Template.RECTANGLE, so the constant names don't
	 * always match, and a new style needs both a Template and a font name.
	 */
	STAR(Template.STAR, "simsun"),
	OVAL(Template.OVAL, "simsun"),
	DEDICATED(Template.DEDICATED, "simsun"),
	RECT(Template.RECTANGLE, "simsun");

	private Template template;
	private String fontName;

	OrganizeTemplateType(Template template, String fontName) {
		this.template = template;
		this.fontName = fontName;
	}

	public String getFontName() {
		return fontName;
	}

	@Override
	public Template template() {
		return template;
	}
}

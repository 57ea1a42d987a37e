package com.valvotra.esign.sdk.tech.bean.seal;

import esign.utils.constant.type.Template;

public enum PersonTemplateType implements ITemplateType {

	SQUARE(Template.SQUARE),
	/**
	 * 长方形
	 */
	RECTANGLE(Template.RECTANGLE),
	FZKC(Template.FZKC),
	YYGXSF(Template.YYGXSF),
	HYLSF(Template.HYLSF),
	/**
	 * 无边框
	 */
	BORDERLESS(Template.BORDERLESS);


	private Template template;

	/**
	 * Each constant wraps the Template of the same name, and template() returns it.
	 */
	private PersonTemplateType(Template template) {
		this.template = template;
	}


	@Override
	public Template template() {
		return this.template;
	}
}

package com.valvotra.esign.sdk.tech.v3.service.sign.bean;

import com.valvotra.esign.sdk.tech.bean.seal.SealColor;
import com.valvotra.seal.template.type.TemplateType;

/**
 * The signer of one signature field of a template: the account and either its seal data or a seal template to draw.
 */
public class SignatureSettings {

	private String accountId;

	private String sealData;

	private TemplateType templateType;

	private SealColor color;

	private String hText;

	private String qText;

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getSealData() {
		return sealData;
	}

	public void setSealData(String sealData) {
		this.sealData = sealData;
	}

	public TemplateType getTemplateType() {
		return templateType;
	}

	public void setTemplateType(TemplateType templateType) {
		this.templateType = templateType;
	}

	public SealColor getColor() {
		return color;
	}

	public void setColor(SealColor color) {
		this.color = color;
	}

	public String getHText() {
		return hText;
	}

	public void setHText(String hText) {
		this.hText = hText;
	}

	public String getQText() {
		return qText;
	}

	public void setQText(String qText) {
		this.qText = qText;
	}
}

package com.valvotra.esign.sdk.tech.v3.service.sign.bean;

import com.valvotra.esign.sdk.tech.bean.seal.SealColor;
import com.valvotra.seal.template.type.TemplateType;

/**
 * Who signs one signature field of a template, and with which seal: the given seal data, or a
 * seal drawn from the account's name in templateType (with hText and qText for official seals).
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

    public String gethText() {
        return hText;
    }

    public void sethText(String hText) {
        this.hText = hText;
    }

    public String getqText() {
        return qText;
    }

    public void setqText(String qText) {
        this.qText = qText;
    }
}

package com.valvotra.seal.template.bean;

import esign.utils.constant.type.Color;
import com.valvotra.seal.template.type.TemplateType;

/** An official template seal for a signer: the organisation's name round, with the horizontal and lower texts. */
public class OfficialSealBean {

    private String name;
    private String hText;
    private String qText;
    private Color color;
    private TemplateType templateType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public TemplateType getTemplateType() {
        return templateType;
    }

    public void setTemplateType(TemplateType templateType) {
        this.templateType = templateType;
    }
}

package com.valvotra.seal.template.bean;

import esign.utils.constant.type.Color;
import com.valvotra.seal.template.type.TemplateType;

/** A personal template seal for a signer: the account's name drawn in the template. */
public class PersonalSealBean {

    private String name;
    private Color color;
    private TemplateType templateType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

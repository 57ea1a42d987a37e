package com.valvotra.seal.template.bean;

import com.valvotra.seal.template.type.TemplateType;
import java.awt.Color;

/**
 * An official seal drawn for a signer: the organisation name round the top, the horizontal and bottom texts, and the seal template.
 */
public class OfficialSealBean {

    private String name;
    private String hText;
    private String qText;
    private TemplateType templateType;
    private Color color;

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

    public TemplateType getTemplateType() {
        return templateType;
    }

    public void setTemplateType(TemplateType templateType) {
        this.templateType = templateType;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }
}

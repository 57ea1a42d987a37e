/*
 * Carries the inputs that PersonalSealDrawer.draw(PersonalSealBean) reads. The name becomes the
 * seal text, a templateType that is not a PersonalImageType falls back to SQUARE, and a null
 * colour keeps the drawn colours.
 */
package com.valvotra.seal.template.bean;

import com.valvotra.seal.template.type.TemplateType;
import java.awt.Color;

/**
 * A personal seal drawn for a signer: the person's name and the seal template.
 */
public class PersonalSealBean {

    private String name;
    private TemplateType templateType;
    private Color color;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

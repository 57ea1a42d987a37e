package com.valvotra.seal.template.bean;

import esign.utils.constant.type.Color;
import com.valvotra.seal.template.type.PersonalImageType;

/** Text and layout of a personal template seal drawn with no account. */
public class PersonalSealData {

    private String text;
    private PersonalImageType imageType;
    private Color color;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public PersonalImageType getImageType() {
        return imageType;
    }

    public void setImageType(PersonalImageType imageType) {
        this.imageType = imageType;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }
}

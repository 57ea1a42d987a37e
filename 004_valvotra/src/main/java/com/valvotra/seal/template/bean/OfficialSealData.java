package com.valvotra.seal.template.bean;

import esign.utils.constant.type.Color;
import com.valvotra.seal.template.type.OfficialImageType;

/** Texts and layout of an official template seal drawn with no account. */
public class OfficialSealData {

    private String roundText;
    private String hText;
    private String qText;
    private Color color;
    private OfficialImageType imageType;

    public String getRoundText() {
        return roundText;
    }

    public void setRoundText(String roundText) {
        this.roundText = roundText;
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

    public OfficialImageType getImageType() {
        return imageType;
    }

    public void setImageType(OfficialImageType imageType) {
        this.imageType = imageType;
    }
}

package com.valvotra.seal.template.bean;

import com.valvotra.seal.template.type.OfficialImageType;
import java.awt.Color;

/**
 * Texts and template of an official seal image: the text round the top, the horizontal text and the text at the bottom.
 */
public class OfficialSealData {

    private String roundText;
    private String hText;
    private String qText;
    private OfficialImageType imageType;
    private Color color;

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

    public OfficialImageType getImageType() {
        return imageType;
    }

    public void setImageType(OfficialImageType imageType) {
        this.imageType = imageType;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }
}

package com.valvotra.seal.template.bean;

import esign.utils.constant.type.Color;

/** A long personal seal: the text wrapped over lines at a given font size. */
public class LongTextSealData {

    private String text;
    private int fontSize;
    private Color color;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }
}

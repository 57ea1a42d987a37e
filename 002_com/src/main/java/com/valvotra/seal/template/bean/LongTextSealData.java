package com.valvotra.seal.template.bean;

import java.awt.Color;

/**
 * Text of a long personal seal, one row per word, and its font size.
 */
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

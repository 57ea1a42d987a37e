/*
 * Holds the inputs for PersonalSealDrawer.draw(PersonalSealData). The text is drawn as given, a
 * null imageType is drawn as SQUARE, and a non-null colour recolours every non-transparent pixel
 * of the result.
 */
package com.valvotra.seal.template.bean;

import com.valvotra.seal.template.type.PersonalImageType;
import java.awt.Color;

/**
 * Text and template of a personal seal image.
 */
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

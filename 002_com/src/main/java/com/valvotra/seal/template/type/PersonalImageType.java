package com.valvotra.seal.template.type;

import esign.utils.constant.type.Template;

/**
 * Personal seal templates and the font each is written in: square and rectangular seals with a
 * border, and borderless signatures in a plain or an art font.
 */
public enum PersonalImageType implements TemplateType {
    SQUARE("simsun"),
    RECTANGLE("simsun"),
    BORDERLESS("simfang"),
    FZKC("fzkc"),
    YYGXSF("yygxsf"),
    HYLSF("hylsf");

    private final String fontName;

    PersonalImageType(String fontName) {
        this.fontName = fontName;
    }

    public String getFontName() {
        return fontName;
    }

    /** The personal template of the same name; SQUARE for null or an official template. */
    public static PersonalImageType getImageTypeFromTemplate(Template template) {
        for (PersonalImageType type : values()) {
            if (template != null && type.name().equals(template.name())) {
                return type;
            }
        }
        return SQUARE;
    }
}

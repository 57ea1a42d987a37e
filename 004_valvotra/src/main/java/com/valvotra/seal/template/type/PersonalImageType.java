package com.valvotra.seal.template.type;

import esign.utils.constant.type.Template;

/**
 * Layouts of personal template seals: a square or rectangular stamp with a border, or the name
 * alone in an artistic font.
 */
public enum PersonalImageType implements TemplateType {
    SQUARE(Template.SQUARE, "simsun", true),
    RECTANGLE(Template.RECTANGLE, "simsun", true),
    BORDERLESS(Template.BORDERLESS, "simfang", false),
    FZKC(Template.FZKC, "fzkc", false),
    YYGXSF(Template.YYGXSF, "yygxsf", false),
    HYLSF(Template.HYLSF, "hylsf", false);

    private final Template template;
    private final String fontName;
    private final boolean bordered;

    PersonalImageType(Template template, String fontName, boolean bordered) {
        this.template = template;
        this.fontName = fontName;
        this.bordered = bordered;
    }

    public String getFontName() {
        return fontName;
    }

    public boolean isBordered() {
        return bordered;
    }

    /** The layout drawn for a seal template; null for a template that is not a personal one. */
    public static PersonalImageType getImageTypeFromTemplate(Template template) {
        for (PersonalImageType type : values()) {
            if (type.template == template) {
                return type;
            }
        }
        return null;
    }
}

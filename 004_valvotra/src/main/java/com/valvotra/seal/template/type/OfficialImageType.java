package com.valvotra.seal.template.type;

import esign.utils.constant.type.Template;

/**
 * Layouts of official (organisation) template seals: round with a star, oval, and round
 * dedicated seals.
 */
public enum OfficialImageType implements TemplateType {
    STAR(Template.STAR, 42, 42, 1.2f, true),
    OVAL(Template.OVAL, 45, 30, 1f, false),
    DEDICATED(Template.DEDICATED, 42, 42, 1.2f, false);

    private final Template template;
    private final int width;
    private final int height;
    private final float borderWidth;
    private final boolean star;

    OfficialImageType(Template template, int width, int height, float borderWidth, boolean star) {
        this.template = template;
        this.width = width;
        this.height = height;
        this.borderWidth = borderWidth;
        this.star = star;
    }

    /** Width in millimetres. */
    public int getWidth() {
        return width;
    }

    /** Height in millimetres. */
    public int getHeight() {
        return height;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public boolean hasStar() {
        return star;
    }

    /** The layout drawn for a seal template; null for a template that is not an official one. */
    public static OfficialImageType getImageTypeFromTemplate(Template template) {
        for (OfficialImageType type : values()) {
            if (type.template == template) {
                return type;
            }
        }
        return null;
    }
}

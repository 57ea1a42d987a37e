package com.valvotra.seal.template.type;

import esign.utils.constant.type.Template;

/**
 * Official (organisation) seal templates: round with a star, oval, and round without a star
 * (dedicated seal).
 */
public enum OfficialImageType implements TemplateType {
    STAR,
    OVAL,
    DEDICATED;

    /** The official template of the same name; STAR for null or a personal template. */
    public static OfficialImageType getImageTypeFromTemplate(Template template) {
        for (OfficialImageType type : values()) {
            if (template != null && type.name().equals(template.name())) {
                return type;
            }
        }
        return STAR;
    }
}

/*
 * Description kinds, text (1) or image (2), resolved from an integer code.
 */
package com.valvotra.tgpdfsign.enums;

public enum DescriptionType {

    TEXT(1),
    IMAGE(2);

    private int type;

    DescriptionType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public static DescriptionType getType(int type) {
        for (DescriptionType t : values()) {
            if (t.getType() == type) {
                return t;
            }
        }
        // Unknown codes, for example 5, resolve to TEXT rather than null.
        return TEXT;
    }
}

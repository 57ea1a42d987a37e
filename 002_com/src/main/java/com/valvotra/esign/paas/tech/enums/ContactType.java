/*
 * Two contact types, each with a fixed integer code.
 */
package com.valvotra.esign.paas.tech.enums;

/**
 * 联系方式类型
 */
public enum ContactType {
    PHONE_NUMBER(1),
    EMAIL(2);

    private int type;

    /**
     * getType() gives 1 or 2; ordinal() would give 0 or 1.
     */
    ContactType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

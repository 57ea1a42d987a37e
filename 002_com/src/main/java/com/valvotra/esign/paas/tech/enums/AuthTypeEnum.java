/*
 * Chooses whether authorization goes to the platform or to a person, each with a fixed code.
 */
package com.valvotra.esign.paas.tech.enums;

/**
 * 授权对象：授权至平台或授权至个人
 */
public enum AuthTypeEnum {
    AUTH_TO_PLATFORM(1),
    AUTH_TO_PERSON(2);

    private int type;

    /**
     * ordinal() would give 0 and 1, while getType() returns 1 and 2.
     */
    AuthTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

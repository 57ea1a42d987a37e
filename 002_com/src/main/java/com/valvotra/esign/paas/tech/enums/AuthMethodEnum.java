/*
 * Two ways of authorizing, each with a fixed integer code.
 */
package com.valvotra.esign.paas.tech.enums;

/**
 * 授权方式
 */
public enum AuthMethodEnum {
    ONLINE_AUTH(1),
    OFFLINE_AUTH(2);

    private int type;

    /**
     * Use getType() for the code; ordinal() would give 0 and 1 instead of 1 and 2.
     */
    AuthMethodEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

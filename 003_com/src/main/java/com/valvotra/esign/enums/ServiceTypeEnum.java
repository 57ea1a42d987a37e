package com.valvotra.esign.enums;

/**
 * Which open API an account logged in through: the fourth (appKey) or the fifth (GB seal code)
 * generation.
 */
public enum ServiceTypeEnum {
    OPENAPI_FOURTH(4), OPENAPI_FIFTH(5);

    public final int code;

    private ServiceTypeEnum(int code) {
        this.code = code;
    }
}

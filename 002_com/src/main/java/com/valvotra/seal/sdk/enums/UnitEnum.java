/*
 * Selects millimetre or pixel coordinates, each with a Chinese description readable through
 * getDesc.
 */
package com.valvotra.seal.sdk.enums;

public enum UnitEnum {
    /**
     * 毫米坐标系
     */
    MM("毫米"),

    /**
     * 像素坐标系.
     */
    PIXEL("像素");

    private String desc;

    UnitEnum(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

}

/*
 * Font choices that pair a code, read through getCode, with a Chinese display name that has no
 * getter.
 */
package com.valvotra.seal.sdk.enums;

/**
 * 字体
 */

public enum FontEnum {
    //默认字体
    DEFAULT("Default","默认"),
    //宋体
    SONG("simsun","宋体"),
    //仿宋
    F_SONG("simfang","仿宋"),
    //楷体
    KAITI("simkai","楷体"),
    //阿拉伯数字
    ARIAL("arial","阿拉伯数字");

    /**
     * The code is lowercase for every constant except DEFAULT.
     */
    private String code;
    private String fontName;

    public String getCode() {
        return code;
    }

    FontEnum(String code, String fontName) {
        this.code = code;
        this.fontName = fontName;

    }
}

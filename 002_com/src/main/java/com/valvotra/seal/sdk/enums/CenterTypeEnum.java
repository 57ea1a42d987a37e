/*
 * The kinds of content that can fill a seal's centre.
 */
package com.valvotra.seal.sdk.enums;

/**
 * 中间内容类型
 */
public enum CenterTypeEnum {
    /**
     * 中间五角星
     */
    STAR("五角星"),

    /**
     * 中间是数字
     */
    NUMBER("数字"),

    /**
     * 中间没有防伪
     */
    NONE("空白"),

    /**
     * 文本内容
     */
    TEXT("文本");


    /**
     * Has no getter, so it is readable only inside the enum.
     */
    private String desc;

    CenterTypeEnum(String desc) {
        this.desc = desc;
    }
}

/*
 * Chooses whether the rightmost or leftmost column of characters is stretched, or neither.
 */
package com.valvotra.seal.sdk.enums;

public enum FontPullTypeEnum {
    /**
     * 什么都不做
     */
    NONE("什么都不做"),

    /**
     * 最右一列字拉伸
     */
    MOST_RIGHT("最右一列拉伸"),

    /**
     * 最左一列字拉伸
     */
    MOST_LEFT("最左一列拉伸");

    private String desc;

    FontPullTypeEnum(String desc) {
        this.desc = desc;
    }
}

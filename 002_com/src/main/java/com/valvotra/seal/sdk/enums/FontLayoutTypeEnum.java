/*
 * The two orders in which characters are placed. Both fill rows top to bottom; only the horizontal
 * direction differs.
 */
package com.valvotra.seal.sdk.enums;

public enum FontLayoutTypeEnum {

    /**
     * 从左到右，从上到下
     */
    LEFT_RIGHT_UP_DOWN("从左到右，从上到下"),
    /**
     * 从右到左，从上到下
     */
    RIGHT_LEFT_UP_DOWN("从右到左，从上到下");

    private String desc;

    FontLayoutTypeEnum(String desc) {
        this.desc = desc;
    }
}

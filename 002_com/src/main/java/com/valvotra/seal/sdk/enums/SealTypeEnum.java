/*
 * Each seal shape here names the drawer type that renders it, a dpi, and a Chinese label.
 */
package com.valvotra.seal.sdk.enums;

public enum SealTypeEnum {

    /*
     * 椭圆章
     * */
    ELLIPSE_SEAL(400,DrawerTypeEnum.ELLIPSE,"椭圆章"),

    /**
     * 双椭圆章
     */
    DOUBLE_ELLIPSE_SEAL(400,DrawerTypeEnum.DOUBLE_ELLIPSE,"双椭圆章"),

    /**
     * 矩形章
     */
    RECT_SEAL(400,DrawerTypeEnum.RECT,"矩形章")
    ;


    /**
     * 400 for all three constants.
     */
    private int dpi;

    private DrawerTypeEnum drawerType;

    private String desc;

    public int getDpi() {
        return dpi;
    }

    public DrawerTypeEnum getDrawerType() {
        return drawerType;
    }

    public String getDesc() {
        return desc;
    }

    SealTypeEnum(int dpi, DrawerTypeEnum drawerType, String desc) {
        this.dpi = dpi;
        this.drawerType = drawerType;
        this.desc = desc;
    }
}

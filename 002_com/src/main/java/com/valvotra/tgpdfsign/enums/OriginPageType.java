/*
 * Page origin choice, bottom-left (1) or top-left (2) corner, looked up from an integer code.
 */
package com.valvotra.tgpdfsign.enums;

public enum OriginPageType {

    LeftBottomCorner(1), //页面左下角
    TopLeftCorner(2); //页面左上角


    private int type;

    OriginPageType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public static OriginPageType getType(int type) {
        for (OriginPageType t : values()) {
            if (t.getType() == type) {
                return t;
            }
        }
        // Any other code, such as 0, gives the bottom-left corner.
        return LeftBottomCorner;
    }

}

/*
 * Reference point of a signature, its centre (1) or its top-left corner (2), looked up from an
 * integer code.
 */
package com.valvotra.tgpdfsign.enums;

public enum OriginSignType {

    CentralPoint(1), //中心点
    TopLeftCorner(2); //左上角


    private int type;

    OriginSignType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public static OriginSignType getType(int type) {
        for (OriginSignType t : values()) {
            if (t.getType() == type) {
                return t;
            }
        }
        // Unknown codes default to the centre point.
        return CentralPoint;
    }

}

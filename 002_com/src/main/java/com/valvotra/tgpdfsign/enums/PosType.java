/*
 * Signature placement method, fixed coordinates (1) or keyword search (2), resolved from an
 * integer code.
 */
package com.valvotra.tgpdfsign.enums;

public enum PosType {

    COORDINATE(1), //标准坐标
    KEYWORD(2); //关键字

    private int type;

    PosType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public static PosType getType(int type) {
        for (PosType t : values()) {
            if (t.getType() == type) {
                return t;
            }
        }
        // Unknown codes fall back to coordinate placement.
        return COORDINATE;
    }

}

/*
 * Horizontal edge position adjustment switch, NONE (1) or ADJUST (2), resolved from an integer
 * code.
 */
package com.valvotra.tgpdfsign.enums;

public enum EdgePosXAdjustType {

    NONE(1),
    ADJUST(2);

    private int type;

    EdgePosXAdjustType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public static EdgePosXAdjustType getType(int type) {
        for (EdgePosXAdjustType t : values()) {
            if (t.getType() == type) {
                return t;
            }
        }
        // Unknown codes fall back to NONE, so no adjustment applies.
        return NONE;
    }
}

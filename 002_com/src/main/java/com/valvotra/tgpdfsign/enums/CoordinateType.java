/*
 * Coordinate mode codes, standard (1) or percentage (2), looked up from their integer form.
 */
package com.valvotra.tgpdfsign.enums;

public enum CoordinateType {

    Coordinate(1), //标准坐标
    Percentage(2); //百分比坐标

    private int type;

    CoordinateType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public static CoordinateType getType(int type) {
        for (CoordinateType t : values()) {
            if (t.getType() == type) {
                return t;
            }
        }
        // Any code other than 1 or 2, such as 0, falls back to standard coordinates.
        return Coordinate;
    }
}

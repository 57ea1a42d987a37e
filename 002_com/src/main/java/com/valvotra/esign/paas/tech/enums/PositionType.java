/*
 * Two ways of locating a signature, each with a fixed integer code.
 */
package com.valvotra.esign.paas.tech.enums;

/**
 * 签署位置类型：0 坐标定位，1 关键字定位
 */
public enum PositionType {
    Coordinate(0),
    Key(1);

    private int val;

    PositionType(int val) {
        this.val = val;
    }

    /**
     * Here the code matches ordinal(), but callers should use val() for it.
     */
    public int val() {
        return val;
    }
}

/*
 * The seal ink colours, each pairing a string code with an AWT Color. getByCode turns a code into
 * its constant.
 */
package com.valvotra.seal.sdk.enums;

import com.valvotra.seal.sdk.util.StringUtils;

import java.awt.Color;

public enum SealColor {
    /**
     * 此处颜色大家可以自己修改。如果不设置。 颜色默认为 红.
     */
    RED("RED", Color.RED),
    /**
     * The only colour built from explicit RGB values; the rest are Color constants.
     */
    PURPLE("PURPLE", new Color(45, 3, 115)),
    BLUE("BLUE", Color.BLUE),
    BLACK("BLACK", Color.BLACK);

    private String code;
    private Color color;

    SealColor(String code, Color color) {
        this.code = code;
        this.color = color;
    }

    public String getCode() {
        return code;
    }

    public Color getColor() {
        return color;
    }

    /**
     * Blank input returns RED. Otherwise the code must match exactly, case included, so "BLACK"
     * gives BLACK, but "black" or "GREEN" fall through to RED.
     */
    public static SealColor getByCode(String color) {
        if (StringUtils.isBlank(color)) {
            return RED;
        }
        if (BLACK.code.equals(color)) {
            return BLACK;
        }
        if (PURPLE.code.equals(color)) {
            return PURPLE;
        }
        if (BLUE.code.equals(color)) {
            return BLUE;
        }
        return RED;
    }
}

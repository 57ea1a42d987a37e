/*
 * Which keyword matches get signed: all (1), starting from the first (2), or starting from the
 * last in reverse order (3).
 */
package com.valvotra.tgpdfsign.enums;

public enum KeywordSignType {

    ALL(1), //所有
    FIRST_KEYWORD(2), //顺序起始
    LAST_KEYWORD(3); //逆序起始

    private int type;

    KeywordSignType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public static KeywordSignType getType(int type) {
        for (KeywordSignType t : values()) {
            if (t.getType() == type) {
                return t;
            }
        }
        // Unrecognised codes default to ALL.
        return ALL;
    }


}

/*
 * Maps the public keyword-signing choice (all matches, the first or the last) onto the signing
 * library's KeywordSignType, turning codes 0, 1 and -1 into the library's own type codes.
 */
package com.valvotra.esign.paas.tech.enums;

import com.valvotra.tgpdfsign.enums.KeywordSignType;

/**
 * 关键字签章类型
 */
public enum KeywordSignTypeEnum {

    ALL(0,"所有关键字签章", KeywordSignType.ALL),
    FIRST_KEYWORD(1,"第一个关键字签章",KeywordSignType.FIRST_KEYWORD),
    LAST_KEYWORD(-1,"最后一个关键字签章",KeywordSignType.LAST_KEYWORD)
    ;

    private int code;
    private String desc;
    private KeywordSignType keywordSignType;

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public KeywordSignType getKeywordSignType() {
        return keywordSignType;
    }

    KeywordSignTypeEnum(int code, String desc, KeywordSignType keywordSignType) {
        this.code = code;
        this.desc = desc;
        this.keywordSignType = keywordSignType;
    }

    public static boolean valid(int type) {
        KeywordSignTypeEnum[] kstes = KeywordSignTypeEnum.values();
        for (KeywordSignTypeEnum kste : kstes) {
            if (kste.getCode() == type) {
                return true;
            }
        }
        return false;
    }

    public static int getInnerType(Integer type) {
        // Null is handled first because the comparison below unboxes type and would throw on null;
        // a missing code means all matches.
        if (type == null) {
            return KeywordSignTypeEnum.ALL.getKeywordSignType().getType();
        }
        for (KeywordSignTypeEnum kste : KeywordSignTypeEnum.values()) {
            if (kste.getCode() == type) {
                return kste.getKeywordSignType().getType();
            }
        }
        // Any other code, e.g. 5, also falls back to ALL's library type rather than failing, even
        // though valid(5) is false.
        return KeywordSignTypeEnum.ALL.getKeywordSignType().getType();
    }
}

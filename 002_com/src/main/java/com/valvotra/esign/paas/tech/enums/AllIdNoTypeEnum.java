/*
 * Joins the personal ID types and the organization registration types into one enum, each with an
 * integer code, and finds constants by name or by code through maps built in the static block.
 * personIdNoTypes and orgCodeTypes each return a new list that splits the constants into those two
 * groups, with OTHER in both.
 */
package com.valvotra.esign.paas.tech.enums;

import com.valvotra.guava.common.collect.Lists;
import com.valvotra.guava.common.collect.Maps;
import com.valvotra.seal.sdk.util.StringUtils;

import java.util.List;
import java.util.Map;

public enum AllIdNoTypeEnum {
    MAINLAND(19), HONGKONG(17), MACAO(17), TAIWAN(18), PASSPORT(13),  OTHER(23),
    MERGE(11),
    REGCODE(12),
    ;

    AllIdNoTypeEnum(int val) {
        this.val = val;
    }

    private int val;

    public int val() {
        return val;
    }


    static Map<String, AllIdNoTypeEnum> items = Maps.newHashMap();

    static Map<Integer,AllIdNoTypeEnum> valueItems = Maps.newHashMap();
    static {
        for (AllIdNoTypeEnum ainte : AllIdNoTypeEnum.values()) {
            items.put(ainte.name(), ainte);
            // HONGKONG and MACAO share 17, so the later put wins and valueItems maps 17 to MACAO.
            valueItems.put(ainte.val(),ainte);
        }
    }

    public static boolean valid(String type) {
        if (StringUtils.isBlank(type)) {
            // A blank type counts as valid, so an omitted value passes.
            return true;
        }
        return items.containsKey(type);
    }

    public static List<AllIdNoTypeEnum> personIdNoTypes() {
        return Lists.newArrayList(MAINLAND,HONGKONG,MACAO,TAIWAN,PASSPORT,OTHER);
    }

    public static List<AllIdNoTypeEnum> orgCodeTypes() {
        return Lists.newArrayList(MERGE,REGCODE,OTHER);
    }

    /**
     * 根据val返回枚举
     * @param val
     * @return
     */
    public static AllIdNoTypeEnum getByVal(Integer val) {
        // Unknown codes fall back to OTHER, e.g. getByVal(99) returns OTHER.
        return valueItems.getOrDefault(val, OTHER);
    }

    public static AllIdNoTypeEnum getByName(String name) {
        return items.get(name);
    }
}

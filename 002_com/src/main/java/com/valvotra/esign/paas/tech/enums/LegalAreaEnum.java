/*
 * Numbers ID document areas 0 to 5 and finds them by that number, either by scanning the constants
 * in of() or through the map built in the static block.
 */
package com.valvotra.esign.paas.tech.enums;

import com.valvotra.guava.common.collect.Maps;

import java.util.Map;

/**
 * 证件区域类型
 */
public enum LegalAreaEnum {
    MAINLAND(0), HONGKONG(1), MACAO(2), TAIWAN(3), PASSPORT(4), OTHER(5);

    LegalAreaEnum(Integer area) {
        this.area = area;
    }

    private Integer area;

    public Integer type() {
        return area;
    }

    static Map<Integer,LegalAreaEnum> items = Maps.newHashMap();
    static {
        for(LegalAreaEnum lae : LegalAreaEnum.values()) {
            items.put(lae.type(),lae);
        }
    }

    public static LegalAreaEnum of(Integer type) {
        for (LegalAreaEnum lae : LegalAreaEnum.values()) {
            if (lae.area.equals(type)) {
                return lae;
            }
        }
        return null;
    }

    public static boolean valid(Integer type){
        if(type == null){
            // A null area counts as valid, so callers can leave it out.
            return true;
        }
        return items.containsKey(type);
    }

    public static LegalAreaEnum getByName(Integer type) {
        // This looks up by area number, not by name; getByName(9) returns null.
        return items.get(type);
    }
}

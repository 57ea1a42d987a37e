/*
 * Lists personal ID document types, each with an integer code. of() finds a constant by code,
 * while getByName and valid use a name map built in the static block.
 */
package com.valvotra.esign.paas.tech.enums;

import com.valvotra.guava.common.collect.Maps;
import com.valvotra.seal.sdk.util.StringUtils;

import java.util.Map;

public enum IdNoTypeEnum {
    MAINLAND(19), HONGKONG(17), MACAO(17), TAIWAN(18), PASSPORT(13), OTHER(23);

    IdNoTypeEnum(Integer area) {
        this.area = area;
    }

    private Integer area;

    public Integer type() {
        return area;
    }

    static Map<String,IdNoTypeEnum> items = Maps.newHashMap();
    static {
        for(IdNoTypeEnum inte : IdNoTypeEnum.values()) {
            items.put(inte.name(),inte);
        }
    }

    public static IdNoTypeEnum of(Integer type) {
        for (IdNoTypeEnum inte : IdNoTypeEnum.values()) {
            // The scan follows declaration order, so of(17) returns HONGKONG even though MACAO
            // also has 17; no match, or a null type, gives null.
            if (inte.area.equals(type)) {
                return inte;
            }
        }
        return null;
    }

    public static boolean valid(String type){
        if(StringUtils.isBlank(type)){
            // A blank type counts as valid.
            return true;
        }
        return items.containsKey(type);
    }

    public static IdNoTypeEnum getByName(String type) {
        return items.get(type);
    }

}

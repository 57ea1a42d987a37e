/*
 * Chooses between a Base64 image seal and a national-standard seal, matching input without regard
 * to case and defaulting to IMAGE.
 */
package com.valvotra.esign.paas.tech.enums;

import com.valvotra.guava.common.collect.Maps;
import com.valvotra.seal.sdk.util.StringUtils;

import java.util.Map;

public enum SealSpecEnum {
    IMAGE("印章Base64"),
    GB_SEAL("国标印章");

    private String desc;

    SealSpecEnum(String desc) {
        this.desc = desc;
    }

    public String desc() {
        return desc;
    }
    static Map<String,SealSpecEnum> items = Maps.newHashMap();

    static {
        for(SealSpecEnum sse : SealSpecEnum.values()) {
            items.put(sse.name(),sse);
        }
    }

    public static SealSpecEnum of(String sealSpec) {
        if(StringUtils.isBlank(sealSpec)) {
            return IMAGE;
        }
        // Upper-casing lets "gb_seal" resolve to GB_SEAL; a blank or unknown value such as "pdf"
        // gives IMAGE.
        return items.getOrDefault(sealSpec.toUpperCase(),IMAGE);
    }

    public static boolean valid(String sealSpec) {
        if(StringUtils.isBlank(sealSpec)) {
            // Unlike the valid methods of several sibling enums, this one rejects a blank value.
            return false;
        }
        return items.containsKey(sealSpec.toUpperCase());
    }
}

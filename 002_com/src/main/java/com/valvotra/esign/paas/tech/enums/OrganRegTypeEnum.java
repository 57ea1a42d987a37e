/*
 * Lists organization registration number types, whose integer codes match the same-named constants
 * in AllIdNoTypeEnum; valid checks a name against a map built once at class load.
 */
package com.valvotra.esign.paas.tech.enums;

import com.valvotra.guava.common.collect.Maps;
import com.valvotra.seal.sdk.util.StringUtils;

import java.util.Map;

public enum OrganRegTypeEnum {
    MERGE(11),
    REGCODE(12),
    OTHER(23)
    ;

    OrganRegTypeEnum(int val) {
        this.val = val;
    }

    private int val;

    public int val() {
        return val;
    }

    static Map<String, OrganRegTypeEnum> items = Maps.newHashMap();
    static {
        for (OrganRegTypeEnum orte : OrganRegTypeEnum.values()) {
            items.put(orte.name(),orte);
        }
    }

    public static boolean valid(String type) {
        if (StringUtils.isBlank(type)) {
            // A blank type counts as valid, so the field may be left out.
            return true;
        }
        return items.containsKey(type);
    }


}

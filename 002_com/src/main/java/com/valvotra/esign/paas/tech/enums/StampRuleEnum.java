/*
 * Encodes three rules for the suffix 印 or 之印 (neither, 印, or 之印) with codes 0 to 2. Validation and
 * lookup both go by constant name through a static map built at class load.
 */
package com.valvotra.esign.paas.tech.enums;

import com.valvotra.guava.common.collect.Maps;
import com.valvotra.seal.sdk.util.StringUtils;

import java.util.Map;

public enum StampRuleEnum {
    SEAL_NONE(0,"不带 印 / 之印"),
    SEAL_ONE(1,"带‘印’"),
    SEAL_TWO(2,"带’之印‘")
    ;

    private Integer code;
    private String desc;

    StampRuleEnum(Integer code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public Integer getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    static Map<String, StampRuleEnum> items = Maps.newHashMap();
    static {
        for (StampRuleEnum sre : StampRuleEnum.values()) {
            items.put(sre.name(),sre);
        }
    }

    public static boolean valid(String name) {
        if(StringUtils.isBlank(name)) {
            // A blank name counts as valid, yet getByName returns null for it, so a value that
            // passes valid may still resolve to no rule.
            return true;
        }
        return items.containsKey(name);
    }

    public static StampRuleEnum getByName(String name) {
        return items.get(name);
    }

}

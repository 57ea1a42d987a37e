/*
 * Tags an account as a person (1) or an organization (2) and finds constants either by that
 * integer or by constant name, using two maps filled once in the static block.
 */
package com.valvotra.esign.paas.tech.enums;

import com.valvotra.guava.common.collect.Maps;

import java.util.Map;

public enum AccountTypeEnum {
    PERSON(1),
    ORGAN(2);

    private Integer type;
    private static Map<Integer,AccountTypeEnum> valueItems = Maps.newHashMap();
    private static Map<String,AccountTypeEnum> items = Maps.newHashMap();

    static {
        for (AccountTypeEnum ate : AccountTypeEnum.values()) {
            items.put(ate.name(),ate);
            valueItems.put(ate.type(),ate);
        }
    }


    AccountTypeEnum(Integer type) {
        this.type = type;
    }

    public Integer type() {
        return type;
    }

    public static boolean valid(String name) {
        return items.containsKey(name);
    }

    public static boolean isPerson(Integer type) {
        // Calling equals on the constant's own value means a null or unknown type gives false
        // rather than an exception.
        return PERSON.type().equals(type);
    }

    /**
     * 根据type返回枚举
     * @param type
     * @return
     */
    public static AccountTypeEnum getByType(Integer type) {
        // An unknown type gives null, e.g. getByType(3).
        return valueItems.get(type);
    }

    /**
     * 根据name 返回枚举
     * @param name
     * @return
     */
    public static AccountTypeEnum getByName(String name) {
        return items.get(name);
    }
}

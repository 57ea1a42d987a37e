/*
 * Names the client a page is built for, mobile H5, PC or both, keyed by a type string that matches
 * the constant name.
 */
package com.valvotra.esign.paas.tech.enums;

import com.valvotra.guava.common.collect.Maps;

import java.util.Map;

public enum ClientTypeEnum {

    H5("H5","移动端"),PC("PC","pc端"),ALL("ALL","兼容pc端和移动端");

    private String type;

    private String desc;

    private static Map<String,ClientTypeEnum> items = Maps.newHashMap();

    static{
        for(ClientTypeEnum cte: ClientTypeEnum.values()){
            items.put(cte.getType(),cte);
        }
    }


    ClientTypeEnum(String type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public String getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }


    public static ClientTypeEnum getClientType(String clientType){
        // Unrecognized types fall back to H5, e.g. getClientType("TV") returns H5 while
        // valid("TV") is false.
        return items.getOrDefault(clientType,H5);
    }

    public static boolean valid(String clientType) {
        return items.containsKey(clientType);
    }


}

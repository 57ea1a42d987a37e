/*
 * Ties each public signing mode code, 1 to 4, to the signing library's SignPolicy, and finds
 * constants by code in from() or by exact constant name through a map built at class load.
 */
package com.valvotra.esign.paas.tech.enums;

import com.valvotra.guava.common.collect.Maps;
import com.valvotra.tgpdfsign.sign.SignPolicy;

import java.util.Map;

public enum SignType {
    Single(1, SignPolicy.Single),
    Multi(2, SignPolicy.Multi),
    Edges(3, SignPolicy.Edges),
    Key(4, SignPolicy.Key);

    private int val;
    private SignPolicy policy;

    SignType(int val, SignPolicy policy) {
        this.val = val;
        this.policy = policy;
    }

    public int val() {
        return val;
    }

    public SignPolicy policy() {
        return policy;
    }

    public static SignType from(int val) {
        for (SignType type : SignType.values()) {
            if (type.val() == val) {
                return type;
            }
        }
        // Unknown codes default to Single, e.g. from(0) returns Single.
        return Single;
    }

    static Map<String,SignType> items = Maps.newHashMap();

    static {
        for(SignType type : SignType.values()){
            items.put(type.name(),type);
        }
    }

    public static SignType getByName(String name) {
        // The name match is case-sensitive, so "single" returns null.
        return items.get(name);
    }
}

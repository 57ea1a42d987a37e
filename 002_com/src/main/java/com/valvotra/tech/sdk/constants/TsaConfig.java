package com.valvotra.tech.sdk.constants;

import java.util.concurrent.ConcurrentHashMap;

/** Time stamp server URL per certificate issuer, as last received from URL discovery. */
public final class TsaConfig {
    private static volatile ConcurrentHashMap<String, String> tsaMap = new ConcurrentHashMap<>();

    private TsaConfig() {
    }

    public static ConcurrentHashMap<String, String> getTsaMap() {
        return tsaMap;
    }

    public static void setTsaMap(ConcurrentHashMap<String, String> map) {
        tsaMap = map;
    }
}

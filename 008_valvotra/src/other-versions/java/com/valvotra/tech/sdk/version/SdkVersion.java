/*
 * Holds a fixed version string, readable only through one static accessor.
 */
package com.valvotra.tech.sdk.version;

public final class SdkVersion {

    private static final String version = "2.1.19";

    public static final String getVersion() {
        return version;
    }
}

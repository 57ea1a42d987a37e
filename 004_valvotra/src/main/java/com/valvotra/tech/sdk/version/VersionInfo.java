package com.valvotra.tech.sdk.version;

public final class VersionInfo {

    /** SDK version information. */
    private static final String version = "2.1.22";

    /**
     * Gets the version of this SDK.
     *
     * @return the version number, never {@code null}
     */
    public static final  String getVersion() {
        // Constant field, so every call returns the same non-null string.
        return version;
    }
}

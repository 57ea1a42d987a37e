package com.valvotra.tech.sdk.constants;

/**
 * Scheme of the interface URLs to use: HTTP picks the server's "urls" list, HTTPS its "https_urls".
 */
public enum HttpType {
    HTTP("http"), HTTPS("https");

    private final String type;

    HttpType(String type) {
        this.type = type;
    }

    public String type() {
        return type;
    }
}

package com.valvotra.esign.sdk.tech.impl.constants;

/**
 * Fonts that PDF template fields can be filled in, by the names the font extension knows them by.
 */
public enum FontNames {
    SIMHEI("黑体"),
    SIMSUN("simsun"),
    SIMFANG("simfang"),
    SIMKAI("simkai");

    private final String name;

    FontNames(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

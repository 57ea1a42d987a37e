/*
 * Three fonts, each mapping to the lowercase base name of a font file.
 */
package com.valvotra.esign.paas.tech.enums;

/**
 * 模板填充字体，name 为 /fonts/ 下的字体文件名
 */
public enum FontNames {
    SIMSUN("simsun"),
    SIMFANG("simfang"),
    SIMKAI("simkai");

    private String name;

    FontNames(String name) {
        this.name = name;
    }

    /**
     * For SIMSUN this returns "simsun", while the built-in name() returns "SIMSUN".
     */
    public String getName() {
        return name;
    }
}

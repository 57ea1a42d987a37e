/*
 * Maps lowercase font names to constants, and from resolves a name back to its constant.
 */
package com.valvotra.seal.sdk.enums;

public enum FontLoader {

    FZKC("fzkc"),
    
    HWLS("hwls"),
    
    HWXK("hwxk"),
    
    HYLSF("hylsf"),
    
    YGYJFCS("ygyjfcs"),
    
    YGYMBXS("ygymbxs"),
    
    YYGXSF("yygxsf"),

    SIMFANG("simfang"),

    SIMSUN("simsun");

    private String fontName;

    FontLoader(String artType) {
        this.fontName = artType;
    }

    /**
     * Compares names without regard to case, so "SimSun" returns SIMSUN. A name with no match, or
     * null, returns FZKC instead of throwing.
     */
    public static FontLoader from(String name) {
        for (FontLoader fl : FontLoader.values()) {
            if (fl.fontName.equalsIgnoreCase(name)) return fl;
        }

        return FZKC;
    }

    public String getFontName() {
        return fontName;
    }
}

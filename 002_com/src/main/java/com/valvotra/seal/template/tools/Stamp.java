package com.valvotra.seal.template.tools;

import com.valvotra.seal.sdk.enums.FontEnum;

/**
 * Checks for the seal fonts the template drawers use.
 */
public class Stamp {

    /** Whether the seal fonts (fonts/&lt;name&gt;.ttf) are on the classpath. */
    public static boolean isFontLoaderAvailable() {
        return Stamp.class.getClassLoader().getResource("fonts/" + FontEnum.SONG.getCode() + ".ttf") != null;
    }
}

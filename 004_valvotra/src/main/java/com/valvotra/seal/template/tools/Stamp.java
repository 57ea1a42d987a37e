package com.valvotra.seal.template.tools;

import com.valvotra.tech.sdk.utils.FontUtils;

/**
 * What template seal drawing needs from the running SDK.
 */
public final class Stamp {

    private Stamp() {
    }

    /** Whether the font extension (the template fonts shipped with the SDK) is on the class path. */
    public static boolean isFontLoaderAvailable() {
        return FontUtils.isExtFontLoaderPresent();
    }
}

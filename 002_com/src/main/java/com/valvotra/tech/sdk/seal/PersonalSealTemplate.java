package com.valvotra.tech.sdk.seal;

import esign.utils.constant.type.Template;

/** Person seal templates of the paas SDK; disc() is the templateType value sent (as Template's). */
public enum PersonalSealTemplate {
    SQUARE, RECTANGLE, BORDERLESS;

    public String disc() {
        return Template.valueOf(name()).disc();
    }
}

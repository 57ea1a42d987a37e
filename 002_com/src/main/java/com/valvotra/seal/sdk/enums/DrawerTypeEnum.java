package com.valvotra.seal.sdk.enums;

/**
 * Outline of a seal image, which picks the drawer and request generator.
 */
public enum DrawerTypeEnum {
    ELLIPSE,
    DOUBLE_ELLIPSE,
    RECT
}

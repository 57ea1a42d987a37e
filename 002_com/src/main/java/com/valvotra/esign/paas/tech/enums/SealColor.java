/*
 * Lists seal colors, each wrapping a Color, with two lookups: by constant name through the static
 * map, or by the Color's own color string in from().
 */
package com.valvotra.esign.paas.tech.enums;

import com.valvotra.guava.common.collect.Maps;
import com.valvotra.seal.sdk.util.StringUtils;

import esign.utils.constant.type.Color;

import java.util.Map;

public enum SealColor {
    RED(Color.RED),
    BLUE(Color.BLUE),
    BLACK(Color.BLACK);

    private Color color;

    SealColor(Color color) {
        this.color = color;
    }

    public Color color() {
        return color;
    }

    static Map<String,SealColor> items = Maps.newHashMap();
    static {
        for(SealColor color : SealColor.values()){
            items.put(color.name(),color);
        }
    }

    public static SealColor from(String desc) {
        for (SealColor color : SealColor.values()) {
            // Case is ignored, so a desc equal to a Color's string in any case matches; a null or
            // unmatched desc fails every test and falls through to RED.
            if (color.color.getColor().equalsIgnoreCase(desc)) {
                return color;
            }
        }
        return SealColor.RED;
    }

    public static boolean valid(String type){
        if(StringUtils.isBlank(type)){
            // A blank type counts as valid, though getByName returns null for it.
            return true;
        }
        return items.containsKey(type);
    }

    public static SealColor getByName(String type) {
        return items.get(type);
    }
}

// Stand-in for the vendor PDF library's XMP alias form (com.valvotra.tgtext.xmp.option): the array form of an alias.
package com.valvotra.tgtext.xmp.option;

/**
 * Accepts only the four array bits of PropertyOptions; PROP_DIRECT is zero, so toString never
 * names it.
 */
public class AliasForm extends Options {
    public static final int PROP_DIRECT = 0;
    public static final int PROP_ARRAY = PropertyOptions.ARRAY;
    public static final int PROP_ARRAY_ORDERED = PropertyOptions.ARRAY_ORDERED;
    public static final int PROP_ARRAY_ALTERNATE = PropertyOptions.ARRAY_ALTERNATE;
    public static final int PROP_ARRAY_ALT_TEXT = PropertyOptions.ARRAY_ALT_TEXT;

    @Override
    protected String getOptionName(int option) {
        switch (option) {
            case PROP_ARRAY: return "PROP_ARRAY";
            case PROP_ARRAY_ORDERED: return "PROP_ARRAY_ORDERED";
            case PROP_ARRAY_ALTERNATE: return "PROP_ARRAY_ALTERNATE";
            case PROP_ARRAY_ALT_TEXT: return "PROP_ARRAY_ALT_TEXT";
            default: return null;
        }
    }

    @Override
    protected int getPacketVersion() {
        return PROP_ARRAY | PROP_ARRAY_ORDERED | PROP_ARRAY_ALTERNATE | PROP_ARRAY_ALT_TEXT;
    }
}

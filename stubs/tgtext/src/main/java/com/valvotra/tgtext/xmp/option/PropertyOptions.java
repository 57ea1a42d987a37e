// Stand-in for the vendor PDF library's XMP property options (com.valvotra.tgtext.xmp.option).
package com.valvotra.tgtext.xmp.option;

/**
 * Holds XMP property flag bits; getPacketVersion accepts exactly the eleven named ones, so
 * setOptions rejects any other bit with XMPException code 103.
 */
public class PropertyOptions extends Options {
    public static final int URI = 0x2;
    public static final int HAS_QUALIFIERS = 0x10;
    public static final int QUALIFIER = 0x20;
    public static final int HAS_LANGUAGE = 0x40;
    public static final int HAS_TYPE = 0x80;
    public static final int STRUCT = 0x100;
    public static final int ARRAY = 0x200;
    public static final int ARRAY_ORDERED = 0x400;
    public static final int ARRAY_ALTERNATE = 0x800;
    public static final int ARRAY_ALT_TEXT = 0x1000;
    public static final int SCHEMA_NODE = 0x80000000;

    @Override
    protected String getOptionName(int option) {
        switch (option) {
            case URI: return "URI";
            case HAS_QUALIFIERS: return "HAS_QUALIFIER";
            case QUALIFIER: return "QUALIFIER";
            case HAS_LANGUAGE: return "HAS_LANGUAGE";
            case HAS_TYPE: return "HAS_TYPE";
            case STRUCT: return "STRUCT";
            case ARRAY: return "ARRAY";
            case ARRAY_ORDERED: return "ARRAY_ORDERED";
            case ARRAY_ALTERNATE: return "ARRAY_ALTERNATE";
            case ARRAY_ALT_TEXT: return "ARRAY_ALT_TEXT";
            case SCHEMA_NODE: return "SCHEMA_NODE";
            default: return null;
        }
    }

    @Override
    protected int getPacketVersion() {
        return URI | HAS_QUALIFIERS | QUALIFIER | HAS_LANGUAGE | HAS_TYPE | STRUCT | ARRAY | ARRAY_ORDERED
                | ARRAY_ALTERNATE | ARRAY_ALT_TEXT | SCHEMA_NODE;
    }
}

package com.valvotra.tech.sdk.utils;

import esign.utils.coding.Coder;

/** Bytes (e.g. a digest) as lowercase hex text. */
public abstract class BytesFormatter {

    public static String format(byte[] data) {
        return Coder.BINARY.encode(data);
    }
}

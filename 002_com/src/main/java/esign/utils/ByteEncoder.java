package esign.utils;

import esign.utils.coding.Coder;

/** Bytes as lowercase hex text. */
public abstract class ByteEncoder {

    public static String encode(byte[] data) {
        return Coder.BINARY.encode(data);
    }
}

package esign.utils;

/** Base64 text of binary data (decoding is lenient about line breaks). */
public abstract class Base64 {

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    /**
     * Base64 with a line break every 76 characters, the given separator ending each line; '\0'
     * means no line breaks.
     */
    public static String encode(byte[] data, char lineSeparator) {
        if ('\0' == lineSeparator) {
            return encode(data);
        }
        return java.util.Base64.getMimeEncoder(76, new byte[] {(byte) lineSeparator}).encodeToString(data);
    }

    public static byte[] decode(String text) {
        return java.util.Base64.getMimeDecoder().decode(text);
    }
}

/*
 * Two codings of byte arrays to text and back, each constant overriding both encode and decode;
 * only BINARY uses the shared HEX table.
 */
package esign.utils.coding;

import java.util.Base64;

/**
 * Text codings of binary data: BINARY is lowercase hex (the signature headers), BASE64 is standard
 * Base64 (decoding is lenient about line breaks).
 */
public enum Coder {
    BINARY {
        @Override
        public String encode(byte[] data) {
            StringBuilder sb = new StringBuilder(data.length * 2);
            for (byte b : data) {
                // Shifting and then masking with 0xF takes the high nibble without sign extension,
                // so byte 0xA5 (-91) gives 10 for 'a' and 5 for '5', encoding as "a5".
                sb.append(HEX[(b >> 4) & 0xF]).append(HEX[b & 0xF]);
            }
            return sb.toString();
        }

        @Override
        public byte[] decode(String text) {
            // Surrounding whitespace is trimmed first; an odd count of remaining characters cannot
            // pair into bytes and is rejected.
            String s = text.trim();
            if (s.length() % 2 != 0) {
                throw new IllegalArgumentException("odd length hex string");
            }
            byte[] out = new byte[s.length() / 2];
            for (int i = 0; i < out.length; i++) {
                // Character.digit returns -1 for a non-hex character, so each pair is checked
                // before it is combined; uppercase digits are accepted too, so "A5" also decodes
                // to 0xA5.
                int hi = Character.digit(s.charAt(2 * i), 16);
                int lo = Character.digit(s.charAt(2 * i + 1), 16);
                if (hi < 0 || lo < 0) {
                    throw new IllegalArgumentException("invalid hex string");
                }
                out[i] = (byte) ((hi << 4) | lo);
            }
            return out;
        }
    },
    BASE64 {
        @Override
        public String encode(byte[] data) {
            return Base64.getEncoder().encodeToString(data);
        }

        @Override
        public byte[] decode(String text) {
            // The MIME decoder skips characters outside the Base64 alphabet, such as line breaks,
            // while encode emits none.
            return Base64.getMimeDecoder().decode(text);
        }
    };

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public abstract String encode(byte[] data);

    public abstract byte[] decode(String text);
}

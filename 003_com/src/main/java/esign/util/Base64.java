package esign.util;

/**
 * Base64 text of bytes, and back; decoding skips line breaks and other non-alphabet characters.
 */
public class Base64 {

	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decode(String data) {
		return java.util.Base64.getMimeDecoder().decode(data);
	}
}

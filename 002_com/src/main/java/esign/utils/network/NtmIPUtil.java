/*
 * Converts IPv4 addresses between dotted strings, four-byte arrays and unsigned 32-bit values held
 * in a long. String input goes through ip2bytes, then ip2long. A long goes back through ip2bytes
 * to ip2sring. Bytes are masked with 0xFF throughout because Java bytes are signed.
 */
package esign.utils.network;

import esign.utils.asserts.AssertSupport;
import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;

public abstract class NtmIPUtil {

	/**
	 * IP地址转换成Byte[] [127.0.0.1]=>[0x7f,0x00,0x00,0x01]
	 * 
	 * @param ip
	 * @return
	 * @throws SuperException
	 */
	public static byte[] ip2bytes(String ip) throws SuperException {
		AssertSupport.assertNotnull(ip, ErrorsDiscriptor.MissingArgumentsSpec.e("ip"));
		ip = defaultIp(ip);
		// The string must split into exactly four dot-separated parts; "*" has already been mapped
		// to 0.0.0.0.
		String[] ssByte = ip.split("\\.");
		AssertSupport.assertTrue(null != ssByte && 4 == ssByte.length,
				ErrorsDiscriptor.InvalidIPv4Taken.e(ip));
		
		byte[] bBytes = new byte[4];
		for (int i = 0; i < ssByte.length; i++) {
			try {
				int bi = Integer.parseInt(ssByte[i]);
				AssertSupport.assertTrue(bi >= 0 && bi <= 255,
						ErrorsDiscriptor.InvalidIPv4Taken.e(ip));
				bBytes[i] = (byte) (bi & 0xff);
			} catch (Exception e) {
				throw ErrorsDiscriptor.InvalidIPv4Taken.e(ip);
			}
		}

		return bBytes;
	}

	/**
	 * Byte[]IP地址转换成long
	 * 
	 * @param ip
	 * @return
	 * @throws SuperException
	 */
	public static long ip2long(byte[] ip) throws SuperException {
		AssertSupport.assertNotnull(ip, ErrorsDiscriptor.MissingArgumentsSpec.e("ip"));
		AssertSupport.assertTrue(4 == ip.length, ErrorsDiscriptor.InvalidIPv4.e());
		long IP4L = ((long) ip[0] << 24) & 0xFF000000L | ((long) ip[1] << 16) & 0x00FF0000
				| ((long) ip[2] << 8) & 0x0000FF00 | (long) ip[3] & 0x000000FF;

		return IP4L;
	}

	/**
	 * IP地址转换成long
	 * 
	 * @param ip
	 * @return
	 * @throws SuperException
	 */
	public static long ip2long(String ip) throws SuperException {
		byte[] bIP = ip2bytes(ip);
		return ip2long(bIP);
	}

	/**
	 * long转IPv4地址
	 * 
	 * @param IP4L
	 * @return
	 */
	public static byte[] ip2bytes(long IP4L) {
		byte[] bIP4 = new byte[4];
		// Only the low 32 bits are read; any higher bits of the long are ignored.
		bIP4[0] = (byte) ((IP4L >>> 24) & 0xFF);
		bIP4[1] = (byte) ((IP4L >>> 16) & 0xFF);
		bIP4[2] = (byte) ((IP4L >>> 8) & 0xFF);
		bIP4[3] = (byte) (IP4L & 0xFF);

		return bIP4;
	}

	public static String ip2sring(long IP4L) {
		byte[] bIP4 = ip2bytes(IP4L);
		StringBuilder str = new StringBuilder();
		str.append(bIP4[0] & 0xFF).append('.');
		str.append(bIP4[1] & 0xFF).append('.');
		str.append(bIP4[2] & 0xFF).append('.');
		str.append(bIP4[3] & 0xFF);

		return str.toString();
	}

	private static final String IP_ALL = "0.0.0.0";

	private static String defaultIp(String ip) {
		if (ip.equalsIgnoreCase("*")) {
			ip = IP_ALL;
		}

		return ip;
	}
}

package esign.util;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * Identifies this machine to the server: its MAC address and a device id derived from it.
 */
public class HardwareUtil {

	/**
	 * The first hardware address of an interface that is up, as "AA-BB-CC-DD-EE-FF"; "" when none.
	 */
	public static String getLocalMAC() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] mac = ni.isUp() ? ni.getHardwareAddress() : null;
				if (mac == null || mac.length == 0) {
					continue;
				}
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < mac.length; i++) {
					sb.append(i == 0 ? "" : "-").append(String.format("%02X", mac[i]));
				}
				return sb.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * A stable id of this device: a name-based UUID of its MAC address and host name.
	 */
	public static String getEquipId() {
		String host = "";
		try {
			host = InetAddress.getLocalHost().getHostName();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return UUID.nameUUIDFromBytes((getLocalMAC() + host).getBytes()).toString();
	}
}

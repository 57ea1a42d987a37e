package esign.utils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/** Identifies the machine the SDK runs on (sent to the server as equipId / mac). */
public abstract class HardwareUtil {

    /**
     * MAC address of the first non-loopback interface with one, as "AA-BB-CC-DD-EE-FF"; "" when
     * none can be read.
     */
    public static String getLocalMAC() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.isLoopback() ? null : ni.getHardwareAddress();
                if (null == mac || 0 == mac.length) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append('-');
                    }
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // no readable interface
        }
        return "";
    }

    /**
     * A stable device id: a name-based UUID of the host name and MAC address.
     */
    public static String getEquipId() {
        String host;
        try {
            host = InetAddress.getLocalHost().getHostName();
        } catch (Exception e) {
            host = "";
        }
        return UUID.nameUUIDFromBytes((host + "|" + getLocalMAC()).getBytes()).toString().replace("-", "");
    }
}

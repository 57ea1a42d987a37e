package com.valvotra.esign.paas.tech.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * 本机地址
 */
public class InetAddressUtils {

    private InetAddressUtils() {
    }

    /**
     * The local host's IP address, or the loopback address when the host name cannot be resolved.
     */
    public static String localhostAddress() {
        try {
            return InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException e) {
            return InetAddress.getLoopbackAddress().getHostAddress();
        }
    }
}

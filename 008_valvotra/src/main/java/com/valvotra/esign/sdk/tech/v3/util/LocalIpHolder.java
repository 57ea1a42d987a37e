/*
 * Resolves the local host's IP address once, when the class loads, and caches it. If the lookup
 * fails, the error is logged and getLocalIp returns null from then on.
 */
package com.valvotra.esign.sdk.tech.v3.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LocalIpHolder {
  private static final Logger logger = LoggerFactory.getLogger(LocalIpHolder.class);
  private static String localIpAddress;

  static {
    try {
      localIpAddress = InetAddress.getLocalHost().getHostAddress();
    } catch (UnknownHostException uhe) {
      logger.error("get localhost ip address failed.", uhe);
    }
  }

  public static String getLocalIp() {
    return localIpAddress;
  }

}

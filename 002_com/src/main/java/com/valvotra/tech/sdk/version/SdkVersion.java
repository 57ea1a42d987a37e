/*
 * Holds the fixed SDK version string that UrlVersionOperation appends to each request URL.
 */
package com.valvotra.tech.sdk.version;

public final class SdkVersion
{

  private static final String VERSION = "2.1.62";

  /**
   * @return the VERSION
   */
  public static final String getVersion()
  {
    return VERSION;
  }
  
}

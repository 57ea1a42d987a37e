/*
 * Configuration key strings for the proxy, HTTP type, retry count and API-info URL settings,
 * inherited by ConfigHolder through implementation.
 */
package com.valvotra.tech.sdk.settings;

public interface Constants {
	public static final String CONFIG_PROXYIP = "proxy_ip";
	public static final String CONFIG_PROXYPORT = "proxy_port";
	public static final String CONFIG_HTTPTYPE = "httptype";
	public static final String CONFIG_RETRYTIMES = "http_config_retry";
	public static final String CONFIG_ITSMURL = "getAPIInfoUrl";
}

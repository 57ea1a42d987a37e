/*
 * Holds the connection settings as a mutable bean with defaults: the HTTPS scheme, three retries,
 * a three-second connect timeout and a ten-second request timeout. The proxy address, port and
 * credentials start null. The scheme is stored as the enum's text, so getHttpType returns a string
 * rather than the enum.
 */
package com.valvotra.tech.sdk.bean;

import com.valvotra.tech.sdk.constants.HttpType;

/**
 * Connection settings a caller gives the SDK: URL scheme, proxy (with optional credentials),
 * retries and timeouts in seconds.
 */
public class HttpConnectionConfig {

    /**
     * Kept as the enum's text ("https" by default), so callers compare strings, not enum
     * constants.
     */
    private String httpType = HttpType.HTTPS.type();
    private String proxyIp;
    private Integer proxyPort;
    private String username;
    private String password;
    /**
     * An Integer, so setRetry(null) is accepted and later readers see null; the two timeouts are
     * primitives and are never null.
     */
    private Integer retry = 3;
    private int timeoutConnect = 3;
    private int timeoutRequest = 10;

    /** "http" or "https". */
    public String getHttpType() {
        return httpType;
    }

    public void setHttpType(HttpType httpType) {
        // A null argument clears the scheme to null instead of failing, so anything reading
        // getHttpType must cope with null.
        this.httpType = null == httpType ? null : httpType.type();
    }

    public String getProxyIp() {
        return proxyIp;
    }

    public void setProxyIp(String proxyIp) {
        this.proxyIp = proxyIp;
    }

    public Integer getProxyPort() {
        return proxyPort;
    }

    public void setProxyPort(Integer proxyPort) {
        this.proxyPort = proxyPort;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Integer getRetry() {
        return retry;
    }

    public void setRetry(Integer retry) {
        this.retry = retry;
    }

    public int getTimeoutConnect() {
        return timeoutConnect;
    }

    public void setTimeoutConnect(int timeoutConnect) {
        this.timeoutConnect = timeoutConnect;
    }

    public int getTimeoutRequest() {
        return timeoutRequest;
    }

    public void setTimeoutRequest(int timeoutRequest) {
        this.timeoutRequest = timeoutRequest;
    }
}

/*
 * Holds the settings one HTTP client call needs: retry count, proxy, the three timeouts, text
 * encoding, credentials with their scope, request headers, request and response hooks, and a
 * connection pool. Most setters return this so calls can be chained, while the credential, scope,
 * header and hook setters return void. clone and cloneFrom copy a config. They copy field
 * references as they are, except the header map, which is copied into a new HttpHeaderMgmt so that
 * header edits on one config do not reach the other.
 */
package esign.utils.httpclient;

import esign.utils.httppool.HttpPool;
import esign.utils.timeunit.ITimeUnit;
import esign.utils.timeunit.TimeUnit;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;

/**
 * http工具类的配置
 */
public class HttpConfig {
    private int retry = 3; // 重试次数
    private String proxyIp; // 代理ip
    private int proxyPort; // 代理端口
    private String httpType;
    private ITimeUnit timeoutConnect = TimeUnit.MILLISECOND.unit(500); // 连接超时
    private ITimeUnit timeoutRequest = TimeUnit.SECOND.unit(3); // 请求超时
    private ITimeUnit timeoutPool = TimeUnit.MILLISECOND.unit(500); // 从连接池获取连接的等待超时
    private String encoding = "UTF-8"; // 请求编码
    private Credentials credentials = null;
    /**
     * Credentials start null and are matched against AuthScope.ANY unless a narrower scope is set;
     * cloneFrom copies both references.
     */
    private AuthScope authScope = AuthScope.ANY;
    private HttpHeaderMgmt headerMgmt = null; // request的header
    private IRequestReady requestReady; // 请求设置的钩子函数，可以对请求进行定制，默认为空
    private IResponseReady responseReady; // 返回处理的钩子函数，可以对返回进行增加处理，默认为空
    /**
     * Null until set; cloneFrom copies the reference, so every config cloned from this one uses
     * the same pool object.
     */
    private HttpPool httpPool; // 连接池

    @Override
    public HttpConfig clone() {
        // Builds a fresh base HttpConfig, so calling this on a subclass such as HttpConfigT
        // returns a plain HttpConfig without the subclass's parser or response class.
        return new HttpConfig().cloneFrom(this);
    }

    /**
     * Overwrites this object's settings with those of httpConfig and returns this. Hooks,
     * credentials, timeout units and the pool are shared by reference, not duplicated.
     */
    public HttpConfig cloneFrom(HttpConfig httpConfig) {
        setAuthScope(httpConfig.getAuthScope());
        setCredentials(httpConfig.getCredentials());
        setEncoding(httpConfig.getEncoding());
        setHttpType(httpConfig.getHttpType());
        setProxyIp(httpConfig.getProxyIp());
        setProxyPort(httpConfig.getProxyPort());
        setRequestReady(httpConfig.getRequestReady());
        setResponseReady(httpConfig.getResponseReady());
        setRetry(httpConfig.getRetry());
        setTimeoutConnect(httpConfig.getTimeoutConnect());
        setTimeoutPool(httpConfig.getTimeoutPool());
        setTimeoutRequest(httpConfig.getTimeoutRequest());
        setHttpPool(httpConfig.getHttpPool());
        // Both the manager and its map must be non-null. Otherwise this config keeps its current
        // headerMgmt, which is null for a fresh object from clone.
        if (null != httpConfig.getHeaderMgmt() && null != httpConfig.getHeaderMgmt().getHeaders()) {
            HttpHeaderMgmt headerMgmt = new HttpHeaderMgmt();
            // putAll copies the entries into the new manager's own HashMap, so a later addHeader
            // on either config leaves the other config's headers unchanged.
            headerMgmt.getHeaders().putAll(httpConfig.getHeaderMgmt().getHeaders());
            setHeaderMgmt(headerMgmt);
        }
        return this;
    }

    public int getRetry() {
        return retry;
    }

    public HttpConfig setRetry(int retry) {
        this.retry = retry;
        return this;
    }

    public String getProxyIp() {
        return proxyIp;
    }

    /** The name the 005 sign service uses for getProxyIp. */
    public String getProxyHost() {
        // Reads the same field as getProxyIp, so setProxyIp changes both values; no separate
        // setter exists.
        return proxyIp;
    }

    public HttpConfig setProxyIp(String proxyIp) {
        this.proxyIp = proxyIp;
        return this;
    }

    public int getProxyPort() {
        return proxyPort;
    }

    public HttpConfig setProxyPort(int proxyPort) {
        this.proxyPort = proxyPort;
        return this;
    }

    public String getHttpType() {
        return httpType;
    }

    public HttpConfig setHttpType(String httpType) {
        this.httpType = httpType;
        return this;
    }

    public String getEncoding() {
        return encoding;
    }

    public HttpConfig setEncoding(String encoding) {
        this.encoding = encoding;
        return this;
    }

    public Credentials getCredentials() {
        return credentials;
    }

    /**
     * Returns void, unlike setRetry and the other chaining setters, so it cannot be used inside a
     * setter chain.
     */
    public void setCredentials(Credentials credentials) {
        this.credentials = credentials;
    }

    public AuthScope getAuthScope() {
        return authScope;
    }

    public void setAuthScope(AuthScope authScope) {
        this.authScope = authScope;
    }

    public HttpHeaderMgmt getHeaderMgmt() {
        return headerMgmt;
    }

    public void setHeaderMgmt(HttpHeaderMgmt headerMgmt) {
        this.headerMgmt = headerMgmt;
    }

    public IRequestReady getRequestReady() {
        return requestReady;
    }

    public IResponseReady getResponseReady() {
		return responseReady;
	}
    
    public void setRequestReady(IRequestReady requestReady) {
        this.requestReady = requestReady;
    }

    public void setResponseReady(IResponseReady responseReady) {
		this.responseReady = responseReady;
	}

	public ITimeUnit getTimeoutConnect() {
        return timeoutConnect;
    }

    /** Connect timeout in milliseconds. */
    public int getConnectTimeout() {
        // Narrows the long from milliTick to int; with the default MILLISECOND.unit(500) this
        // gives 500.
        return (int) timeoutConnect.milliTick();
    }

    /** Read (socket) timeout in milliseconds: the request timeout. */
    public int getReadTimeout() {
        // Uses timeoutRequest; with the default SECOND.unit(3) the result is 3000 milliseconds.
        return (int) timeoutRequest.milliTick();
    }

    public HttpConfig setTimeoutConnect(ITimeUnit timeoutConnect) {
        this.timeoutConnect = timeoutConnect;
        return this;
    }

    public ITimeUnit getTimeoutRequest() {
        return timeoutRequest;
    }

    public HttpConfig setTimeoutRequest(ITimeUnit timeoutRequest) {
        this.timeoutRequest = timeoutRequest;
        return this;
    }

    public ITimeUnit getTimeoutPool() {
        return timeoutPool;
    }

    public HttpConfig setTimeoutPool(ITimeUnit timeoutPool) {
        this.timeoutPool = timeoutPool;
        return this;
    }
    
    public HttpPool getHttpPool() {
		return httpPool;
	}

	public HttpConfig setHttpPool(HttpPool httpPool) {
		this.httpPool = httpPool;
		return this;
	}
}

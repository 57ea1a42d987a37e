/*
 * Lazily creates one pooled connection manager and builds a separate CloseableHttpClient on top of
 * it for each HttpConfig. The manager is created on the first client call through a double-checked
 * lock on a volatile field. destroy shuts it down and clears the field, so a later client call
 * builds a fresh one from the same pool settings. Each client takes its timeouts, retry count,
 * credentials and proxy from its own HttpConfig and falls back to defaults for unset timeouts.
 */
package esign.utils.httppool;

import esign.utils.asserts.AssertSupport;
import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;
import esign.utils.httpclient.HttpConfig;
import esign.utils.network.NtmPoolConfigManager;
import esign.utils.network.NtmRouteConfig;
import esign.utils.timeunit.TimeUnit;

import java.io.IOException;

import javax.net.ssl.SSLContext;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpHost;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;
import org.apache.http.ssl.SSLContextBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpPool {
	
	/**
	 * Null before the first client call and after destroy; client reads it without a lock.
	 */
	private volatile PoolingHttpClientConnectionManager connectionManager;
	private NtmPoolConfigManager poolConfig;
	/**
	 * Defaults: 500 ms to connect, 3 s for the socket timeout, and 500 ms to wait for a pooled
	 * connection.
	 */
	private static final int DEFAULT_TIMEOUT_CONNECT = (int) TimeUnit.MILLISECOND.unit(500).milliTick();
	private static final int DEFAULT_TIMEOUT_REQUEST = (int) TimeUnit.SECOND.unit(3).milliTick();
	private static final int DEFAULT_TIMEOUT_POOL 	= (int) TimeUnit.MILLISECOND.unit(500).milliTick();
	private static final Logger LOGGER = LoggerFactory.getLogger(HttpPool.class);

	/**
	 * totalMax caps connections across all routes, and routeMax is the default cap for each route.
	 */
	public HttpPool(int totalMax, int routeMax) {
		this.poolConfig = new NtmPoolConfigManager()
			.setDefaultMaxPerRouteConnection(routeMax)
			.setMaxTotalConnection(totalMax);
	}
	
	public HttpPool() {
		// With these defaults each route gets at most one connection at a time.
		this(20, 1);
	}
	
	public HttpPool(NtmPoolConfigManager config) {
		this.poolConfig = config;
	}
	
	public boolean hasInitialized() {
		return null != this.connectionManager;
	}
	
	/**
	 * Synchronized with the initialisation block in client; clearing the field lets a later client
	 * call rebuild the pool.
	 */
	public synchronized void destroy() {
		if(!hasInitialized()) return ;
		connectionManager.shutdown();
		connectionManager.close();
		connectionManager = null;
	}
	
	public CloseableHttpClient client(HttpConfig config) throws SuperException {
		// Reading the field once into a local keeps the null check and the use on the same value.
		PoolingHttpClientConnectionManager current = connectionManager;
		if(null != current) {
			return build(current, config);
		}
		synchronized (this) {
			// Re-checked under the lock because another thread may have initialised the manager
			// while this one waited.
			if(!hasInitialized()) {
				// still using poolConfig.
				this.initManager(this.poolConfig);
			}
			return build(connectionManager, config);
		}
	}
	
	/**
	 * Marking the manager shared means closing a returned client leaves the pool open for other
	 * clients.
	 */
	private CloseableHttpClient build(PoolingHttpClientConnectionManager manager, HttpConfig config) {
		RequestConfig requestConfig = createRequestConfig(config);
		
		// create builder.
		HttpClientBuilder clientBuilder = HttpClients.custom()
				.setConnectionManager(manager)
				.setConnectionManagerShared(true)
				.setDefaultRequestConfig(requestConfig)
				.setRetryHandler(new RetryHandler(config.getRetry())); // set retry.
		
		// A credentials provider is added only when credentials are set, and it is scoped by the
		// config's AuthScope.
		if(null != config.getCredentials()) {
			CredentialsProvider credProvider = new BasicCredentialsProvider();
			credProvider.setCredentials(config.getAuthScope(), config.getCredentials());
			clientBuilder.setDefaultCredentialsProvider(credProvider);
		}
		
		// The proxy is used only when the IP is non-empty and the port is non-zero, so a port of 0
		// disables it; the user agent is set only in this case.
		if(!StringUtils.isEmpty(config.getProxyIp())
				&& 0 != config.getProxyPort()) {
			clientBuilder.setProxy(new HttpHost(config.getProxyIp(), config.getProxyPort()));
			clientBuilder.setUserAgent("Mozilla/4.0 (compatible; MSIE 7.0; Windows NT 5.1)");
		}
		return clientBuilder.build();
	}
	
	public CloseableHttpClient client() throws SuperException {
		return client(new HttpConfig());
	}
	
	public String printConfiguration() throws SuperException {
		AssertSupport.assertNotnull(poolConfig, ErrorsDiscriptor.MissingArgumentsSpec.e("http pool config"));
		return poolConfig.print();
	}

	private void initManager(NtmPoolConfigManager config) throws SuperException {
		Registry<ConnectionSocketFactory> sockFactoryReg = createSocketFactories();
		this.connectionManager = createConnectionManager(sockFactoryReg);
		this.connectionManager = configure(connectionManager, config);
	}
	
	private class RetryHandler implements HttpRequestRetryHandler {
		
		/**
		 * Limit on the total execution count, compared against executionCount.
		 */
		private int retry ;
		
		public RetryHandler(int retry) {
			this.retry = retry;
		}

		public boolean retryRequest(IOException exception, int executionCount,
				HttpContext context) {
			try {
				// Sleeps executionCount × 300 ms before deciding, even when the answer will be no.
				// For example, with retry 3, attempt 1 waits 300 ms and retries, attempt 2 waits
				// 600 ms and retries, and attempt 3 waits 900 ms and gives up.
				Thread.sleep(executionCount*300);
			} catch (InterruptedException e) {
				LOGGER.warn("retry in delay failed.", e);
				// Restores the interrupt flag and stops retrying.
				Thread.currentThread().interrupt();
				return false;
			}
			return executionCount < retry ;
		}
		
	}
	
	private RequestConfig createRequestConfig(int connectTimeout, int requestTimeout, int socketTimeout) {
		RequestConfig requestConfig = RequestConfig.custom()
				.setConnectTimeout(connectTimeout)
				.setConnectionRequestTimeout(requestTimeout)
				.setSocketTimeout(socketTimeout)
				.build();
		return requestConfig;
	}
	
	/**
	 * Pool timeout maps to the connection-request timeout, and the request timeout maps to the
	 * socket timeout.
	 */
	private RequestConfig createRequestConfig(HttpConfig config) {
		// create request config.
		return createRequestConfig(
				(int) (null == config.getTimeoutConnect() ? DEFAULT_TIMEOUT_CONNECT : config.getTimeoutConnect().milliTick()),
				(int) (null == config.getTimeoutPool() ? DEFAULT_TIMEOUT_POOL : config.getTimeoutPool().milliTick()),
				(int) (null == config.getTimeoutRequest() ? DEFAULT_TIMEOUT_REQUEST : config.getTimeoutRequest().milliTick()));
	}
	
	private PoolingHttpClientConnectionManager createConnectionManager(Registry<ConnectionSocketFactory> sockFactoryReg) {
		return new PoolingHttpClientConnectionManager(sockFactoryReg);
	}
	
	private PoolingHttpClientConnectionManager configure(final PoolingHttpClientConnectionManager manager, NtmPoolConfigManager config) {
		LOGGER.info("configure pool. {}", config.print());
		// set the time that manager should check idle connection.
		manager.setValidateAfterInactivity(1000); // check if 1s idle.
		// total connections limit.
		manager.setMaxTotal(config.getMaxTotalConnection());
		// every host max connections.
		manager.setDefaultMaxPerRoute(config.getDefaultMaxPerRouteConnection());
		// Per-route limits are applied after the default, so they override it for their routes.
		for(NtmRouteConfig route : config.getAllRoutes()) {
			manager.setMaxPerRoute(route.toHttpRoute(), route.getMaxConnection());
		}
		return manager;
	}
	
	private Registry<ConnectionSocketFactory> createSocketFactories() throws SuperException {
		SSLContext sslContext ;
		try {
			sslContext = new SSLContextBuilder().build();
		} catch (Exception e) {
			LOGGER.error("create ssl context failed.", e);
			throw ErrorsDiscriptor.InternalService.e(e);
		}
		// create socketFactory.
		SSLConnectionSocketFactory sockFactory = new SSLConnectionSocketFactory(sslContext);
		// Plain sockets serve http and the SSL factory serves https; a failure to build the SSL
		// context surfaces as an InternalService error.
		return RegistryBuilder.<ConnectionSocketFactory>create()
				.register("http", PlainConnectionSocketFactory.getSocketFactory())
				.register("https", sockFactory).build();
	}
}

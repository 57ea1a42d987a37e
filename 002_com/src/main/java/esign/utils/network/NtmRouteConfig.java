/*
 * Pairs a host with its maximum connection count, which is one unless given, and converts the host
 * into an Apache HttpClient route.
 */
package esign.utils.network;

import org.apache.http.HttpHost;
import org.apache.http.conn.routing.HttpRoute;

public class NtmRouteConfig {
	private NtmHost host;
	private int maxConnection;
	
	public NtmRouteConfig(NtmHost host) {
		this(host, 1);
	}

	public NtmRouteConfig(NtmHost host, int maxConnection) {
		this.host = host;
		this.maxConnection = maxConnection;
	}

	public NtmHost getHost() {
		return host;
	}
	public int getMaxConnection() {
		return maxConnection;
	}
	
	public HttpRoute toHttpRoute() {
		// Uses the scheme's description as the HttpHost scheme name.
		return new HttpRoute(new HttpHost(this.host.getHost(), this.host.getPort(), this.host.getScheme().discription()));
	}
}

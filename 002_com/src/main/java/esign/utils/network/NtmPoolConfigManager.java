/*
 * Collects connection-pool limits through chained setters: a total cap, a default per-route cap
 * and per-host route caps. print formats them as log text. Routes are keyed by their host URI
 * string, so adding a second config for the same scheme, host and port replaces the first.
 */
package esign.utils.network;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NtmPoolConfigManager {
	/**
	 * A thread-safe map whose values() is a live view with no fixed iteration order.
	 */
	private Map<String, NtmRouteConfig> routeManager = new ConcurrentHashMap<>();
	private Integer maxTotalConnection;
	private Integer defaultMaxPerRouteConnection;
	public NtmPoolConfigManager add(NtmRouteConfig config) {
		String hostsign = config.getHost().toHostURI();
		this.routeManager.put(hostsign, config);
		return this;
	}
	public NtmPoolConfigManager setDefaultMaxPerRouteConnection(Integer defaultMaxPerRouteConnection) {
		this.defaultMaxPerRouteConnection = defaultMaxPerRouteConnection;
		return this;
	}
	public NtmPoolConfigManager setMaxTotalConnection(Integer maxConnection) {
		 this.maxTotalConnection = maxConnection;
		 return this;
	}
	public Collection<NtmRouteConfig> getAllRoutes() {
		return this.routeManager.values();
	}
	public Integer getMaxTotalConnection() {
		return maxTotalConnection;
	}
	public Integer getDefaultMaxPerRouteConnection() {
		return defaultMaxPerRouteConnection;
	}
	
	/**
	 * Both totals must be set before calling: they are unboxed to int, and a null throws
	 * NullPointerException.
	 */
	public String print(){
		StringBuilder builder = new StringBuilder();
		builder.append(print("maxTotalConnection", this.maxTotalConnection));
		builder.append(print("defaultMaxPerRouteConnection", this.defaultMaxPerRouteConnection));
		Collection<NtmRouteConfig> collection = this.getAllRoutes();
		builder.append(print("routes", collection.size()));
		for(NtmRouteConfig route : collection){
			builder.append(print("routeConnection", route.getHost().toHostURI(), route.getMaxConnection()));
		}
		return builder.toString();
	}
	private String print(String name,int value){
		// Each entry starts with CRLF, so the result begins with a line break.
		return String.format("\r\nset connection pool. [%s] => %d", name, value);
	}
	private String print(String name,String subname,int value){
		return String.format("\r\nset connection pool. [%s-%s] => %d", name,subname, value);
	}
	
}

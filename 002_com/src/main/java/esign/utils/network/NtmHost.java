package esign.utils.network;

import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;
import esign.utils.network.constants.NtmScheme;

import java.net.URI;
import java.net.URISyntaxException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NtmHost {
	private static final Logger LOGGER = LoggerFactory.getLogger(NtmHost.class);
	private String host;
	private int port;
	private NtmScheme scheme;
	
	public NtmHost(String uri) throws SuperException {
		URI uri1;
		try {
			uri1 = new URI(uri);
		} catch (URISyntaxException e) {
			LOGGER.error("invalid uri. uri:{}", uri);
			throw ErrorsDiscriptor.InvalidFormatUrl.e(e);
		}
		// URI.getPort returns -1 when the string has no port, and init replaces that with the
		// scheme's default.
		init(NtmScheme.from(uri1.getScheme()), uri1.getHost(), uri1.getPort());
	}
	
	public NtmHost(NtmScheme scheme, String host, int port) {
		init(scheme, host, port);
	}

	public String toHostURI() {
		return scheme.discription()+"://"+host+":"+port;
	}
	
	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}
	
	public NtmScheme getScheme() {
		return this.scheme;
	}
	
	private void init(NtmScheme scheme, String host, int port) {
		this.scheme = scheme;
		this.host   = host;
		this.port   = port <= 0 ? scheme.defaultPort() : port;
	}
}

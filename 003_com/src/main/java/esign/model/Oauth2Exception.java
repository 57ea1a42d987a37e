package esign.model;

/**
 * A request to the open API failed: no connection, a non-2xx status or a reply that is no JSON.
 */
public class Oauth2Exception extends Exception {
	private static final long serialVersionUID = 1L;
	private final int statusCode;

	public Oauth2Exception(String message, int statusCode) {
		super(message);
		this.statusCode = statusCode;
	}

	public Oauth2Exception(String message, Throwable cause) {
		super(message, cause);
		this.statusCode = -1;
	}

	public int getStatusCode() {
		return statusCode;
	}
}

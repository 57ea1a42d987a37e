/*
 * Immutable pair of HTTP status and body text built by HttpClient.execute. asJSONObject parses the
 * body again on every call and reports malformed JSON as an Oauth2Exception with the body as its
 * message.
 */
package esign.http;

import esign.model.Oauth2Exception;
import esign.org.json.JSONException;
import esign.org.json.JSONObject;

/**
 * The reply of one request: HTTP status and body text.
 */
public class Response {
	private final int statusCode;
	private final String body;

	public Response(int statusCode, String body) {
		this.statusCode = statusCode;
		this.body = body;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getResponseAsString() {
		return body;
	}

	public JSONObject asJSONObject() throws Oauth2Exception {
		try {
			return new JSONObject(body);
		} catch (JSONException e) {
			throw new Oauth2Exception(body, e);
		}
	}
}

/*
 * Static facade over one shared HttpClient instance that returns only each reply's body text. All
 * three methods are synchronized on the class, so calls from different threads run one at a time.
 * Failures surface as Oauth2Exception through the broad throws clause.
 */
package esign.http;

import esign.model.PostParameter;
import esign.org.json.JSONObject;

import java.io.File;

/**
 * The HTTPS side of ClientUtils: the same requests, the reply body returned as text.
 */
public class HttpsClient {
	private static final HttpClient CLIENT = new HttpClient();

	public static synchronized String post(String url, PostParameter[] params) throws Exception {
		return CLIENT.post(url, params, false).getResponseAsString();
	}

	public static synchronized String postBody(String url, JSONObject content) throws Exception {
		return CLIENT.postBody(url, content, false).getResponseAsString();
	}

	public static synchronized String multPartPost(String url, PostParameter[] params, String fileParamName, File file)
			throws Exception {
		return CLIENT.multPartPost(url, params, fileParamName, file, false).getResponseAsString();
	}
}

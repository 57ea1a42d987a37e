/*
 * Wraps one Apache Commons HttpClient 3 instance, backed by a multithreaded connection manager,
 * and offers three POST shapes: URL-encoded form fields, a JSON string body, and a multipart form
 * with an optional file. Each public method builds a PostMethod and passes it to execute. execute
 * runs the request, reads the whole reply as UTF-8, turns any status outside 200–299 into an
 * Oauth2Exception that carries the body and status, and releases the connection in every case.
 * postBodyWithValidation hands this instance to RequestValidator before posting, so anything set
 * on the shared client at that point applies to the request.
 */
package esign.http;

import esign.model.Oauth2Exception;
import esign.model.PostParameter;
import esign.org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;

/**
 * Posts forms, JSON bodies and multipart forms to the open API over an HttpClient 3 connection.
 * Only HTTP 2xx replies are accepted.
 */
public class HttpClient {
	/**
	 * Charset used for request content, for multipart text parts and for decoding reply bodies.
	 */
	private static final String UTF8 = "UTF-8";
	/**
	 * Public and shared by every request from this instance; the multithreaded connection manager
	 * allows several threads to use it at once.
	 */
	public org.apache.commons.httpclient.HttpClient client = new org.apache.commons.httpclient.HttpClient(
			new MultiThreadedHttpConnectionManager());

	public HttpClient() {
		client.getParams().setContentCharset(UTF8);
		// Connect and socket read timeouts are both 30000 ms, which is 30 seconds. A slower server
		// produces an IOException, and execute wraps it.
		client.getHttpConnectionManager().getParams().setConnectionTimeout(30000);
		client.getHttpConnectionManager().getParams().setSoTimeout(30000);
	}

	public Response post(String url, PostParameter[] params, boolean authenticated) throws Oauth2Exception {
		PostMethod method = new PostMethod(url);
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// Each parameter becomes one name/value pair, in array order. A null params array would
		// throw NullPointerException at this loop.
		for (PostParameter p : params) {
			pairs.add(new NameValuePair(p.getName(), p.getValue()));
		}
		// The charset is set on the method itself so that the pairs are encoded as UTF-8.
		method.getParams().setContentCharset(UTF8);
		method.setRequestBody(pairs.toArray(new NameValuePair[0]));
		return execute(method);
	}

	public Response postBody(String url, JSONObject content, boolean authenticated) throws Oauth2Exception {
		PostMethod method = new PostMethod(url);
		try {
			// The JSON is serialized once with toString and sent as application/json in UTF-8. An
			// encoding failure is rethrown with the URL as its message.
			method.setRequestEntity(new StringRequestEntity(content.toString(), "application/json", UTF8));
		} catch (IOException e) {
			throw new Oauth2Exception(url, e);
		}
		return execute(method);
	}

	/**
	 * Sends the body with the project id and the signature header of RequestValidator.
	 */
	public Response postBodyWithValidation(String url, JSONObject content, String projectId, String projectSecret,
			String accountId) throws Oauth2Exception {
		// Runs before postBody, so whatever RequestValidator sets on this instance is already in
		// place when the request executes.
		new RequestValidator().addValidateHeader(this, projectId, projectSecret);
		return postBody(url, content, false);
	}

	/**
	 * Text fields plus, when file is given, the file under fileParamName.
	 */
	public Response multPartPost(String url, PostParameter[] params, String fileParamName, File file,
			boolean authenticated) throws Oauth2Exception {
		PostMethod method = new PostMethod(url);
		List<Part> parts = new ArrayList<Part>();
		for (PostParameter p : params) {
			parts.add(new StringPart(p.getName(), p.getValue(), UTF8));
		}
		// With a null file only the text parts are sent, and fileParamName is then ignored.
		if (file != null) {
			try {
				// A missing or unreadable file fails here, before any request is sent, as an
				// Oauth2Exception whose message is the file path.
				parts.add(new FilePart(fileParamName, file));
			} catch (FileNotFoundException e) {
				throw new Oauth2Exception(file.getPath(), e);
			}
		}
		// Parts keep the order they were added in: the text fields first, then the file.
		method.setRequestEntity(new MultipartRequestEntity(parts.toArray(new Part[0]), method.getParams()));
		return execute(method);
	}

	private Response execute(HttpMethodBase method) throws Oauth2Exception {
		try {
			int status = client.executeMethod(method);
			// The body is read before the status check so that the text of an error reply can go
			// into the exception.
			String body = new String(method.getResponseBody(), UTF8);
			// Example: status 204 passes and is returned; 302 or 404 throws with the reply body as
			// the message and the status as the code.
			if (status < 200 || status >= 300) {
				throw new Oauth2Exception(body, status);
			}
			return new Response(status, body);
		} catch (IOException e) {
			// Transport failures carry the request path as the message and, through the cause
			// constructor, a status code of -1. The Oauth2Exception thrown above is not an
			// IOException, so it passes through unchanged.
			throw new Oauth2Exception(method.getPath(), e);
		} finally {
			// Runs on success and on both failure paths, so the connection goes back to the
			// manager.
			method.releaseConnection();
		}
	}
}

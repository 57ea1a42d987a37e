/*
 * Sends a form-encoded POST over HttpURLConnection and wraps the reply body for JSON parsing. post
 * joins the PostParameter array into a body, writes it, checks the status, and reads the whole
 * reply as UTF-8 into a Response. asJSONObject then parses that text with json-lib. Both report
 * their failures as Oauth2Exception.
 */
package esign.utils.http;

import esign.utils.IOUtil;
import esign.utils.exception.Oauth2Exception;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import net.sf.json.JSONObject;

/**
 * The legacy client's form POST (application/x-www-form-urlencoded, UTF-8).
 */
public class HttpClient {

    /**
     * Used for both the connect and the read timeout, so connecting and each blocking read may
     * each wait up to 10 seconds.
     */
    private static final int TIMEOUT_MILLIS = 10000;

    /**
     * Posts the fields as a form; with followRedirects the client follows 3xx replies. Any I/O
     * failure or non-2xx status becomes an Oauth2Exception.
     */
    public Response post(String url, PostParameter[] params, boolean followRedirects) throws Oauth2Exception {
        StringBuilder body = new StringBuilder();
        try {
            for (PostParameter p : params) {
                // An ampersand goes only between pairs, so fields a=1 and b="x y" give
                // "a=1&b=x+y".
                if (body.length() > 0) {
                    body.append('&');
                }
                // A null value is sent as an empty one, giving "name=".
                body.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(null == p.getValue() ? "" : p.getValue(), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setInstanceFollowRedirects(followRedirects);
            conn.setConnectTimeout(TIMEOUT_MILLIS);
            conn.setReadTimeout(TIMEOUT_MILLIS);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // The body must be fully written and the stream closed before getResponseCode, which
            // completes the request and reads the status.
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = conn.getResponseCode();
            // When redirects are not followed, a 3xx reply also lands here and fails.
            if (status < 200 || status >= 300) {
                throw new Oauth2Exception("http status " + status + " from " + url);
            }
            try (InputStream in = conn.getInputStream()) {
                return new Response(new String(IOUtil.readStreamAsByteArray(in), StandardCharsets.UTF_8));
            }
        } catch (Oauth2Exception e) {
            throw e;
        } catch (Exception e) {
            throw new Oauth2Exception(e);
        }
    }

    /** A reply body. */
    public static class Response {
        private final String body;

        public Response(String body) {
            this.body = body;
        }

        public JSONObject asJSONObject() throws Oauth2Exception {
            try {
                // json-lib throws a RuntimeException on unparseable text; it is turned into the
                // checked Oauth2Exception so callers handle one exception type.
                return JSONObject.fromObject(body);
            } catch (RuntimeException e) {
                throw new Oauth2Exception(e);
            }
        }
    }
}

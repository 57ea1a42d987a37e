/*
 * Keeps one value per header name and builds Apache HttpClient request objects for a method and
 * URL with those headers attached. getMethod creates the request and passes it through
 * installHeaders, which copies every entry whose key and value pass StringUtil.isNull.
 */
package esign.utils.httpclient;

import esign.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpMessage;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpHeaderMgmt {
    private final static Logger LOGGER = LoggerFactory.getLogger(HttpHeaderMgmt.class);

    private Map<String, String> headers = new HashMap<String, String>(); // request的header

    public void addHeader(String header, String value) {
        // put replaces any earlier value stored under the same name.
        headers.put(header, value);
    }

    public HttpMessage installHeaders(HttpMessage method) {

        for (String key : headers.keySet()) {
            if (!StringUtil.isNull(key) && !StringUtil.isNull(headers.get(key))) {
                // addHeader appends, so calling installHeaders twice on one message sends each
                // header twice. The order follows HashMap iteration.
                method.addHeader(key, headers.get(key));
            }
        }

        return method;
    }

    public HttpMessage getMethod(Method method, String url) {

        switch (method) {
            case Get:
                return installHeaders(new HttpGet(url));
            case Post:
                return installHeaders(new HttpPost(url));
            case Put:
                return installHeaders(new HttpPut(url));
            case Delete:
                return installHeaders(new HttpDeleteBody(url));
            default:
                LOGGER.warn("invalid method. type:{}", method);
                // Reached for any Method value not listed above, and it builds a POST with no URL
                // set.
                return installHeaders(new HttpPost());
        }
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        // Stores the caller's map itself, so the caller's later changes to that map show up in the
        // headers sent.
        this.headers = headers;
    }
}

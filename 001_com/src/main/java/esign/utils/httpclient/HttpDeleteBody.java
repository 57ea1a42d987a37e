/*
 * Lets a DELETE request carry an entity body: it reuses Apache HttpClient's entity-enclosing
 * request base and reports DELETE as its method name.
 */
package esign.utils.httpclient;

import java.net.URI;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

public class HttpDeleteBody extends HttpEntityEnclosingRequestBase {

    public final static String METHOD_NAME = "DELETE";
    
    public String getMethod() {
        return METHOD_NAME;
    }

    public HttpDeleteBody(String uri) {
        super();
        setURI(URI.create(uri));
    }
    
    public HttpDeleteBody(final URI uri) {
        super();
        setURI(uri);
    }

    public HttpDeleteBody() {
        super();
    }

}

/*
 * Requests whose result is the response body converted to a String.
 */
package esign.utils.network.request;

import esign.utils.httpclient.HttpConfigT;

public class NtmHttpRequestForString extends NtmHttpRequest<String> {
    public NtmHttpRequestForString(String url) {
        super(url, new HttpConfigT<>(String.class));
    }
}

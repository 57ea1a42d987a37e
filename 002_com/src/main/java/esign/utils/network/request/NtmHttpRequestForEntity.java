/*
 * Requests whose response is parsed into an instance of the given entity class.
 */
package esign.utils.network.request;

import esign.utils.httpclient.HttpConfigT;

public class NtmHttpRequestForEntity<T> extends NtmHttpRequest<T> {
    public NtmHttpRequestForEntity(String url, Class<T> entityClass) {
        super(url, new HttpConfigT<>(entityClass));
    }
}

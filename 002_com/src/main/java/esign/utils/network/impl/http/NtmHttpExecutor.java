/*
 * Executes requests without a body, such as GET, using the base flow as is, without a requestReady
 * hook.
 */
package esign.utils.network.impl.http;

import esign.utils.httpclient.HttpConfigT;

import org.apache.http.client.methods.HttpUriRequest;

public class NtmHttpExecutor<T> extends AbstractNtmHttpExecutor<T, HttpUriRequest> {

    public NtmHttpExecutor(HttpUriRequest request, HttpConfigT<T> httpConfigT) {
        super(request, httpConfigT);
    }
}

/*
 * Executes requests that can carry a body, such as POST, PUT and DELETE. On each execute it first
 * calls the config's optional requestReady hook with the request and its entity, which may be
 * null, and then delegates to the base run.
 */
package esign.utils.network.impl.http;

import esign.utils.exception.SuperException;
import esign.utils.httpclient.HttpConfigT;
import esign.utils.network.NtmResponse;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

public class NtmHttpEntityExecutor<T> extends AbstractNtmHttpExecutor<T, HttpEntityEnclosingRequestBase> {
    public NtmHttpEntityExecutor(HttpEntityEnclosingRequestBase request, HttpConfigT<T> httpConfigT) {
        super(request, httpConfigT);
    }

    @Override
    public NtmResponse<T> execute() throws SuperException {
        HttpEntityEnclosingRequestBase req = (HttpEntityEnclosingRequestBase) request;
        return run(req, httpConfigT);
    }

    /**
     * This overload takes a narrower type than the base run, so execute calls it explicitly, which
     * puts the hook before sending.
     */
    private NtmResponse<T> run(HttpEntityEnclosingRequestBase req, HttpConfigT<T> config) throws SuperException {
        if (null != config.getRequestReady()) {
            config.getRequestReady().ready(req, req.getEntity());
        }
        return super.run(req, config);
    }
}

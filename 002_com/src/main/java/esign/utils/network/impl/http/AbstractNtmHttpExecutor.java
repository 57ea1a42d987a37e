/*
 * Sends one prepared Apache HttpClient request and turns the reply into an NtmResponse. The flow
 * is execute, then run, then rawRun. rawRun picks the connection pool, sends the request, opens
 * the body stream, reads the status code and then reads the whole body into bytes. run passes the
 * code and the bytes to the config's parser, and the result can be read from an anonymous
 * NtmResponse. A static default pool is shared by every executor whose config supplies no pool of
 * its own.
 */
package esign.utils.network.impl.http;

import esign.utils.IOUtil;
import esign.utils.asserts.AssertSupport;
import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;
import esign.utils.httpclient.HttpConfig;
import esign.utils.httpclient.HttpConfigT;
import esign.utils.httppool.HttpPool;
import esign.utils.network.NtmExecutor;
import esign.utils.network.NtmResponse;
import esign.utils.network.request.NtmHttpRequest;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base executor that sends an {@link HttpUriRequest} and parses the response
 * through {@link #run(HttpUriRequest, HttpConfigT)}.
 * @param <RT> subclasses of {@link HttpUriRequest}
 */
public class AbstractNtmHttpExecutor<T, RT extends HttpUriRequest> implements NtmExecutor<T> {
    protected RT request;
    protected HttpConfigT<T> httpConfigT;
    /**
     * Shared by all executor instances and threads; it is used only when the config returns no
     * pool.
     */
    private static HttpPool defaultGlobalPool = new HttpPool(10, 2);
    private static final Logger LOGGER = LoggerFactory.getLogger(NtmHttpRequest.class);

    /**
     * The config must not be null, since it is dereferenced at once. Headers are installed into
     * the request during construction, before any execute call; a null header manager leaves the
     * request's headers as they are.
     */
    protected AbstractNtmHttpExecutor(RT request, HttpConfigT<T> httpConfigT) {
        if (null != httpConfigT.getHeaderMgmt()) {
            httpConfigT.getHeaderMgmt().installHeaders(request);
        }
        this.request = request;
        this.httpConfigT = httpConfigT;
    }

    @Override
    public NtmResponse<T> execute() throws SuperException {
        return run(request, httpConfigT);
    }

    /**
     * The parser runs before the wrapper is built, and it gets the status code whatever it is.
     * Error bodies are therefore parsed too, and callers must check success() or getCode() to tell
     * a 404 reply from a 200.
     */
    protected NtmResponse<T> run(HttpUriRequest req, HttpConfigT<T> config) throws SuperException {
        RawNtmHttpResponse response = rawRun(req, config);
        T result = config.parse(response.code, response.data, config.getEncoding());
        return new NtmResponse<T>() {
            @Override
            public T getResult() {
                return result;
            }

            @Override
            public int getCode() {
                return response.code;
            }

            @Override
            public boolean success() {
                return httpStatusIsOk(response.code);
            }
        };
    }

    /**
     * Prefers the pool the config supplies. If the config has none, the shared static default is
     * returned.
     */
    private synchronized HttpPool getConnectionPool(HttpConfig config) {
        if (null != config.getHttpPool()) {
            return config.getHttpPool();
        }
        return defaultGlobalPool;
    }

    /**
     * Any SuperException is logged and rethrown unchanged. Every other exception, including
     * failures from the client or the responseReady hook, is wrapped as an ExternalService error.
     * Whether the call succeeds or fails, the finally block logs the elapsed milliseconds and
     * closes the stream.
     */
    private RawNtmHttpResponse rawRun(HttpUriRequest req, HttpConfig config) throws SuperException {
        CloseableHttpClient cli = null;
        InputStream stm = null;

        long startTime = System.currentTimeMillis();
        try {
            cli = getConnectionPool(config).client(config);
            CloseableHttpResponse hp = cli.execute(req);
            // The entity stream is opened before the status check. A reply without a body
            // therefore fails here even when its code is 2xx.
            stm = getNetworkStream(hp);
            int code  = checkResponse(req, hp);
            byte[] buf = response(stm);

            // The optional hook sees the raw response and the fully read body before parsing.
            if (null != config.getResponseReady()) {
                config.getResponseReady().ready(hp, buf);
            }
            return new RawNtmHttpResponse(code, buf);
        } catch (SuperException se) {
            LOGGER.error("http to url failed. url:{}", req.getURI().toString());
            LOGGER.error("http client execute failed.", se);
            throw se;
        } catch (Exception e) {
            LOGGER.error("http to url failed. url:{}", req.getURI().toString());
            LOGGER.error("http client execute failed.", e);
            throw ErrorsDiscriptor.ExternalService.e(e);
        } finally {
            long costTime = System.currentTimeMillis() - startTime;
            LOGGER.info("request execute finished. url:{}, cost:{}", req.getURI(), costTime);
            close(cli, stm);
        }
    }

    /**
     * Close failures are only logged. They never replace the result or the exception already on
     * its way out of rawRun.
     */
    private void close(CloseableHttpClient cli, InputStream stm) throws SuperException {
        if (null != stm) {
            try {
                stm.close();
            } catch (IOException e) {
                LOGGER.error("stream close failed and then close the connection.", e);
            }
        }
    }

    /**
     * Buffers the entire body in memory, so very large replies cost their full size in heap.
     */
    private byte[] response(InputStream source) throws SuperException {
        try {
            return IOUtil.readStreamAsByteArray(source);
        } catch (IOException e) {
            LOGGER.error("read data from response stream failed.", e);
            throw ErrorsDiscriptor.ExternalService.e(e);
        }
    }

    /*
        check http response code
     */
    private int checkResponse(HttpUriRequest req, HttpResponse response) throws SuperException {
        // Throws only when the response or its status line is null. A non-2xx code is logged as a
        // warning and returned, not raised.
        AssertSupport.assertNotnull(response, ErrorsDiscriptor.InternalServiceTaken.e("null response"));
        AssertSupport.assertNotnull(response.getStatusLine(), ErrorsDiscriptor.InternalServiceTaken.e("null response status line"));

        int code = response.getStatusLine().getStatusCode();
        LOGGER.debug("receive http response. code:{}", code);
        if (httpStatusIsOk(code)) {
            return code;
        }
        LOGGER.warn("http execute failed. uri:{}, code:{}", req.getURI().toString(), code);
        return code;
    }

    /**
     * Accepts 200 up to 299 inclusive: for example, 204 counts as ok, and 300 or 404 do not.
     */
    private boolean httpStatusIsOk(int code) {
        return code >= 200 && code < 300;
    }

    /**
     * A missing entity raises an ExternalService error, and so does any failure to open the
     * content stream.
     */
    private InputStream getNetworkStream(HttpResponse response) throws SuperException {
        try {
            if (null == response.getEntity()) {
                LOGGER.error("there is no json data in body.");
                throw ErrorsDiscriptor.ExternalService.e();
            }
            return response.getEntity().getContent();
        } catch (Exception e) {
            LOGGER.error("http execute failed.", e);
            throw ErrorsDiscriptor.ExternalService.e(e);
        }
    }

    /**
     * Carries the status code and the full body bytes from rawRun to the parse step in run.
     */
    private static class RawNtmHttpResponse {
        private int code;
        private byte[] data;

        private RawNtmHttpResponse(int code, byte[] data) {
            this.code = code;
            this.data = data;
        }
    }
}

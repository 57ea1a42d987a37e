/*
 * Hook called after a 2xx reply is fully read, given the response and its body bytes.
 */
package esign.utils.httpclient;

import esign.utils.exception.SuperException;

import org.apache.http.HttpResponse;

public interface IResponseReady {

    void ready(HttpResponse resp, byte[] data) throws SuperException;
}

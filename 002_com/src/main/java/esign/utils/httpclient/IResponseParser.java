package esign.utils.httpclient;

import esign.utils.exception.SuperException;

/**
 * Parses the response data of an http request.
 */
public interface IResponseParser<T> {
    /**
     * encoding is the charset named by the request config.
     */
    T parse(byte[] data, String encoding) throws SuperException;
}

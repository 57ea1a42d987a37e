/*
 * Response parser variant whose extra parse overload also receives the HTTP status code.
 */
package esign.utils.httpclient;

import esign.utils.exception.SuperException;

public interface INtmResponseParser<T> extends IResponseParser<T> {
    T parse(int statusCode, byte[] data, String encoding) throws SuperException;

}

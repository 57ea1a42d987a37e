/*
 * Requests whose result is the raw response body. DEFAULT ignores the encoding and returns the
 * bytes unchanged, and it holds no state, so one static instance serves every request.
 */
package esign.utils.network.request;

import esign.utils.exception.SuperException;
import esign.utils.httpclient.HttpConfigT;
import esign.utils.httpclient.IResponseParser;

public class NtmHttpRequestForBytes extends NtmHttpRequest<byte[]>{
    private final static IResponseParser<byte[]> DEFAULT = new IResponseParser<byte[]>() {
        @Override
        public byte[] parse(byte[] source, String encoding) throws SuperException {
            return source;
        }
    };

    public NtmHttpRequestForBytes(String url) {
        super(url, new HttpConfigT<>(byte[].class, DEFAULT));
    }
}

package esign.utils.httpclient;

import com.google.gson.JsonObject;

import esign.utils.exception.SdkException;
import esign.utils.exception.SuperException;

import java.io.InputStream;

/**
 * HttpUtil for the tech v3 code (004): the same requests, failing with SdkException (same code and
 * message).
 */
public abstract class HttpExecutor {

    /** A JSON body request; the reply must be a JSON object. */
    public static JsonObject execute(Method method, String url, JsonObject body, HttpConfig config) throws SdkException {
        try {
            return HttpUtil.postBody(method, url, body, config);
        } catch (SuperException e) {
            throw convert(e);
        }
    }

    /** PUTs the text (UTF-8 or the config encoding) and parses the reply as T. */
    public static <T> T sendString(String url, String content, HttpConfigT<T> config) throws SdkException {
        try {
            return HttpUtil.upload(url, content, config);
        } catch (SuperException e) {
            throw convert(e);
        }
    }

    /** PUTs the stream's bytes and parses the reply as T. */
    public static <T> T sendStream(String url, InputStream content, HttpConfigT<T> config) throws SdkException {
        try {
            return HttpUtil.upload(url, content, config);
        } catch (SuperException e) {
            throw convert(e);
        }
    }

    private static SdkException convert(SuperException e) {
        if (e instanceof SdkException) {
            return (SdkException) e;
        }
        return new SdkException(e.getCode(), e.getMessage(), e);
    }
}

/*
 * Builds HTTP requests for one URL and one typed config, and holds an optional body. Each entity
 * overload turns its input into an HttpEntity, replacing any earlier one, and returns this so
 * calls can be chained. Each executorFor method creates a fresh Apache request object and attaches
 * the current entity to it. POST, PUT and DELETE get an entity executor, while GET gets a plain
 * executor and never attaches a body.
 */
package esign.utils.network.request;

import esign.utils.JsonHelper;
import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;
import esign.utils.httpclient.HttpConfigT;
import esign.utils.httpclient.HttpDeleteBody;
import esign.utils.network.NtmExecutor;
import esign.utils.network.impl.http.NtmHttpEntityExecutor;
import esign.utils.network.impl.http.NtmHttpExecutor;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.InputStreamEntity;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NtmHttpRequest<T> {
    /**
     * Null until an entity overload is called, so POST, PUT or DELETE executors built before that
     * send no body.
     */
    private HttpEntity entity;
    private HttpConfigT<T> httpConfigT;
    private String url;
    private static final Logger LOGGER = LoggerFactory.getLogger(NtmHttpRequest.class);

    public NtmHttpRequest(String url, HttpConfigT<T> httpConfigT) {
        this.httpConfigT = httpConfigT;
        this.url = url;
    }

    public HttpConfigT<T> httpConfig() {
        return this.httpConfigT;
    }

    public NtmExecutor<T> executorForPost() {
        HttpPost httpPost = new HttpPost(this.url);
        httpPost.setEntity(entity);
        return new NtmHttpEntityExecutor<>(httpPost, httpConfigT);
    }

    public NtmExecutor<T> executorForPut() {
        HttpPut httpPut = new HttpPut(this.url);
        httpPut.setEntity(entity);
        return new NtmHttpEntityExecutor<>(httpPut, httpConfigT);
    }

    /**
     * A DELETE with a body type is used here because the entity executor needs an entity-enclosing
     * request.
     */
    public NtmExecutor<T> executorForDelete() {
        HttpDeleteBody delete = new HttpDeleteBody(this.url);
        delete.setEntity(entity);
        return new NtmHttpEntityExecutor<>(delete, httpConfigT);
    }

    public NtmExecutor<T> executorForGet() {
        HttpGet get = new HttpGet(this.url);
        return new NtmHttpExecutor<>(get, httpConfigT);
    }

    /**
     * An InputStreamEntity reads the caller's stream as it is sent and is not repeatable, so one
     * stream can supply only one send.
     */
    public NtmHttpRequest<T> entity(InputStream in, ContentType contentType) {
        this.entity = new InputStreamEntity(in, contentType);
        return this;
    }

    public NtmHttpRequest<T> entity(InputStream in) {
        return entity(in, ContentType.APPLICATION_OCTET_STREAM);
    }

    public NtmHttpRequest<T> entity(byte[] source, ContentType contentType) {
        this.entity = new ByteArrayEntity(source, contentType);
        return this;
    }

    public NtmHttpRequest<T> entity(byte[] source) {
        return entity(source, ContentType.APPLICATION_OCTET_STREAM);
    }

    /**
     * Encodes the text with the config's encoding. An unknown charset name becomes an
     * UnsupportCharset error that carries that name.
     */
    public NtmHttpRequest<T> entity(String source, ContentType contentType) throws SuperException {
        try {
            return entity(source.getBytes(httpConfigT.getEncoding()), contentType);
        } catch (UnsupportedEncodingException e) {
            LOGGER.error("unsupport encoding.", e);
            throw ErrorsDiscriptor.UnsupportCharset.e(e, httpConfigT.getEncoding());
        }
    }

    public NtmHttpRequest<T> entity(String source) throws SuperException {
        return entity(source, ContentType.TEXT_PLAIN);
    }

    /**
     * Java picks the more specific overload, so a String argument goes to the text/plain overload
     * and a byte[] goes to the octet-stream one. Any other object is serialized to JSON here, for
     * example entity(bean) gives an application/json body.
     */
    public <ET> NtmHttpRequest<T> entity(ET bean, ContentType contentType) throws SuperException {
        return entity(JsonHelper.toJson(bean), contentType);
    }

    public <ET> NtmHttpRequest<T> entity(ET bean) throws SuperException {
        return entity(bean, ContentType.APPLICATION_JSON);
    }
}

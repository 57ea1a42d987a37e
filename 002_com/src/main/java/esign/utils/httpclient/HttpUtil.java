/*
 * Sends HTTP requests through a pooled Apache HttpClient and turns the reply into JSON, a string,
 * raw bytes or a caller-parsed type. Public entry points build a POST, PUT, DELETE or GET request
 * with the headers from HttpConfig, attach a form, multipart, JSON or byte body, and hand it to
 * run. run fires the optional request hook, and rawRun executes the request, rejects non-2xx
 * statuses, reads the whole body and fires the optional response hook. The parser from HttpConfigT
 * then turns the bytes into the result. All pooled calls share one static default pool unless a
 * config carries its own, and the two legacy methods use HttpURLConnection with no pool.
 */
package esign.utils.httpclient;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import esign.utils.IOUtil;
import esign.utils.StringUtil;
import esign.utils.asserts.AssertSupport;
import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;
import esign.utils.http.HttpExtend;
import esign.utils.httppool.HttpPool;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Http client utils.
 */
public abstract class HttpUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(HttpUtil.class);

    /**
     * Shared by every call whose HttpConfig has no pool of its own; only
     * initDefaultGlobalConnectionPool replaces it.
     */
    private static HttpPool defaultGlobalPool = new HttpPool(10, 2);

    private static final String DEFAULT_ENCODE = "UTF-8";

    /**
     * Default parser for the JSON-returning methods: it decodes the bytes in the given charset and
     * parses them with Gson. Malformed text is logged in full and raised as InvalidFormat.
     */
    private static final IResponseParser<JsonElement> DEFAULT = new IResponseParser<JsonElement>() {
        @Override
        public JsonElement parse(byte[] data, String charset) throws SuperException {
            String json = stringify(data, charset);
            JsonParser parser = new JsonParser();
            JsonElement element;
            try {
                element = parser.parse(json);
            } catch (JsonSyntaxException e) {
                LOGGER.error("invalid json. string:{}", json);
                LOGGER.error("exception:", e);
                throw ErrorsDiscriptor.InvalidFormat.e(e);
            }
            return element;
        }
    };

    /**
     * initialize default global connection pool.
     *
     * @param pool
     *            new pool.
     */
    public synchronized static void initDefaultGlobalConnectionPool(HttpPool pool) {
        // A new pool is accepted only while the current one reports it has not initialized. The
        // swap happens before the old pool is destroyed, and because getConnectionPool holds the
        // same class lock, no caller can obtain the old pool mid-swap.
        AssertSupport.checkPoint(!HttpUtil.defaultGlobalPool.hasInitialized(),
                "global connection pool in http util has initialized yet.");
        HttpPool old = HttpUtil.defaultGlobalPool;
        HttpUtil.defaultGlobalPool = pool;
        old.destroy();
    }

    /**
     * A pool set on the config takes precedence over the global one, so a caller can isolate its
     * connections per config.
     */
    private synchronized static HttpPool getConnectionPool(HttpConfig httpConfig) {
        if (null != httpConfig.getHttpPool()) {
            return httpConfig.getHttpPool();
        }
        return defaultGlobalPool;
    }

    /**
     * Each short overload below passes a fresh default HttpConfig, so no custom headers, hooks or
     * pool apply.
     */
    public static JsonObject postSubmit(Method method, String target, JsonObject params) throws SuperException {
        return postSubmit(method, target, params, new HttpConfig());
    }

    public static String streamPostSubmit(Method method, String target, JsonObject params) throws SuperException {
        return streamPostSubmit(method, target, params, new HttpConfig());
    }

    public static JsonObject postSubmit(Method method, String target, JsonObject params, List<HttpExtend> httpExtends)
            throws SuperException {
        return postSubmit(method, target, params, httpExtends, new HttpConfig());
    }

    public static JsonObject postBody(Method method, String target, JsonObject body) throws SuperException {
        return postBody(method, target, body, new HttpConfig());
    }

    public static JsonElement postBodyNull(Method method, String target, String body, HttpConfig httpConfig)
            throws SuperException {
        // defaultHttpConfigT returns an HttpConfigT, so this call resolves to the generic overload
        // rather than to itself, and the reply is parsed as JSON.
        return postBodyNull(method, target, body, defaultHttpConfigT(httpConfig));
    }

    public static JsonObject getBody(Method method, String target) throws SuperException {
        return getBody(method, target, new HttpConfig());
    }

    public static JsonObject postSubmit(Method method, String target, JsonObject params, HttpConfig httpConfig)
            throws SuperException {
        HttpEntityEnclosingRequestBase req = getMethod(method, target, httpConfig);
        UrlEncodedFormEntity entity;
        try {
            // The JSON fields become URL-encoded form pairs in the config encoding; for example,
            // {"a":1,"b":"x"} is sent as a=1&b=x.
            entity = new UrlEncodedFormEntity(convertToParams(params), httpConfig.getEncoding());
        } catch (UnsupportedEncodingException e) {
            throw ErrorsDiscriptor.InternalService.e(e);
        }
        req.setEntity(entity);
        // The cast requires the reply to be a JSON object; an array or primitive reply throws
        // ClassCastException.
        return (JsonObject) run(req, defaultHttpConfigT(httpConfig));
    }

    public static String streamPostSubmit(Method method, String target, JsonObject params, HttpConfig httpConfig)
            throws SuperException {
        HttpEntityEnclosingRequestBase req = getMethod(method, target, httpConfig);
        UrlEncodedFormEntity entity;
        try {
            entity = new UrlEncodedFormEntity(convertToParams(params), httpConfig.getEncoding());
        } catch (UnsupportedEncodingException e) {
            throw ErrorsDiscriptor.InternalService.e(e);
        }
        req.setEntity(entity);
        // Calls rawRun directly, so the request hook is skipped, and the body is decoded as UTF-8
        // whatever encoding the config names.
        return stringify(rawRun(req, httpConfig));
    }

    /**
     * 文件下载，响应可能为字节流
     * @param target 目标地址
     * @param httpConfig httpConfig
     * @return String
     */
    public static String download(String target, HttpConfig httpConfig) throws SuperException {
        // Each byte of the body becomes one char (ISO-8859-1), so getBytes("ISO-8859-1") gives a
        // binary file back unchanged.
        return getAsString(target, httpConfig, "ISO-8859-1");
    }

    public static byte[] get(String target, HttpConfig httpConfig) throws SuperException {
        // Returns the body bytes unparsed, after the 2xx check and the response hook.
        return rawRun(HttpUtil.getGetMethod(Method.Get, target, httpConfig), httpConfig);
    }

    public static String getAsString(String target, HttpConfig httpConfig, String encoding) throws SuperException {
        return stringify(rawRun(HttpUtil.getGetMethod(Method.Get, target, httpConfig), httpConfig), encoding);
    }

    /**
     * get请求
     * @param target 目标地址
     * @param httpConfig httpConfig
     * @return String
     */
    public static String getAsString(String target, HttpConfig httpConfig) throws SuperException {
        return getAsString(target, httpConfig, DEFAULT_ENCODE);
    }


    /**
     * Sends a multipart body that holds the JSON fields as text parts followed by one part for
     * each extension entry.
     */
    public static JsonObject postSubmit(Method method, String target, JsonObject params, List<HttpExtend> httpExtend,
            HttpConfig httpConfig) throws SuperException {
        HttpEntityEnclosingRequestBase req = getMethod(method, target, httpConfig);
        req.setEntity(convertToParams(params, httpExtend));
        return (JsonObject) run(req, defaultHttpConfigT(httpConfig));
    }

    public static JsonObject postBody(Method method, String target, JsonObject body, HttpConfig httpConfig)
            throws SuperException {
        // Passing an HttpConfigT selects the generic overload, which sends the JSON body and
        // parses the reply with DEFAULT.
        return (JsonObject) postBody(method, target, body, defaultHttpConfigT(httpConfig));
    }

    public static <T> T postBodyNull(Method method, String target, String body, HttpConfigT<T> httpConfig)
            throws SuperException {
        HttpEntityEnclosingRequestBase req = getMethod(method, target, httpConfig);
        ByteArrayEntity entity;
        try {
            // No content type is set on this entity, unlike postBody, so only headers installed by
            // the config describe the body.
            entity = new ByteArrayEntity(body.toString().getBytes(httpConfig.getEncoding()));
        } catch (UnsupportedEncodingException e) {
            LOGGER.error("unsupport encoding.", e);
            throw ErrorsDiscriptor.UnsupportCharset.e(e, httpConfig.getEncoding());
        }
        req.setEntity(entity);
        return run(req, httpConfig);
    }

    public static <T> T postBody(Method method, String target, JsonObject body, HttpConfigT<T> httpConfigT)
            throws SuperException {
        HttpEntityEnclosingRequestBase req = getMethod(method, target, httpConfigT);
        ByteArrayEntity entity;
        try {
            // The JSON text is encoded in the config encoding, and the same charset goes into the
            // content type, e.g. application/json; charset=UTF-8.
            entity = new ByteArrayEntity(body.toString().getBytes(httpConfigT.getEncoding()), ContentType.create(
                    ContentType.APPLICATION_JSON.getMimeType(), httpConfigT.getEncoding()));
        } catch (UnsupportedEncodingException e) {
            LOGGER.error("unsupport encoding.", e);
            throw ErrorsDiscriptor.UnsupportCharset.e(e, httpConfigT.getEncoding());
        }
        req.setEntity(entity);
        return run(req, httpConfigT);
    }

    public static <T> T upload(String url, InputStream data, HttpConfigT<T> httpConfigT) throws SuperException {
        try {
            // The whole stream is read into memory before sending, and a read failure becomes
            // FileStream.
            return upload(url, IOUtil.readStreamAsByteArray(data), httpConfigT);
        } catch (IOException e) {
            LOGGER.error("read stream failed.", e);
            throw ErrorsDiscriptor.FileStream.e(e);
        }
    }

    public static <T, I extends Serializable> T upload(String url, I data, HttpConfigT<T> httpConfigT)
            throws SuperException {
        byte[] bytes;
        try {
            // The value is sent as its toString text in the config encoding, not as
            // Java-serialized bytes.
            bytes = data.toString().getBytes(httpConfigT.getEncoding());
        } catch (UnsupportedEncodingException e) {
            LOGGER.error("unsupport charset. charset:{}", httpConfigT.getEncoding());
            LOGGER.error("exception:", e);
            throw ErrorsDiscriptor.UnsupportCharset.e(httpConfigT.getEncoding());
        }
        // byte[] is more specific than the type parameter, so this call resolves to the byte-array
        // overload and does not recurse.
        return upload(url, bytes, httpConfigT);
    }

    public static <T> T upload(String url, byte[] data, HttpConfigT<T> httpConfigT) throws SuperException {
        // Uploads always use PUT with an application/octet-stream body.
        HttpEntityEnclosingRequestBase req = getMethod(Method.Put, url, httpConfigT);
        req.setEntity(new ByteArrayEntity(data, ContentType.APPLICATION_OCTET_STREAM));
        return run(req, httpConfigT);
    }

    @Deprecated
    public static JsonObject sendPostBody(Method method, String target, String body) throws SuperException {
        return sendPostBody(method, target, body, new HttpConfig());
    }

    public static JsonObject getBody(Method method, String target, HttpConfig httpConfig) throws SuperException {
        // HttpGet has no entity, so this goes straight to the HttpUriRequest overload of run and
        // the request hook never fires for GET calls.
        return (JsonObject) run(HttpUtil.getGetMethod(method, target, httpConfig), defaultHttpConfigT(httpConfig));
    }

    /**
     * Only entity-enclosing requests pass through here, which lets the hook see or change the body
     * just before it is sent.
     */
    private static <T> T run(HttpEntityEnclosingRequestBase req, HttpConfigT<T> httpConfigT) throws SuperException {
        if (null != httpConfigT.getRequestReady()) {
            httpConfigT.getRequestReady().ready(req, req.getEntity());
        }
        return run((HttpUriRequest) req, httpConfigT);
    }

    private static <T> T run(HttpUriRequest req, HttpConfigT<T> httpConfigT) throws SuperException {
        byte[] data = rawRun(req, httpConfigT);
        // Parsing uses the config's own parser and encoding on the fully read body.
        return httpConfigT.parse(data, httpConfigT.getEncoding());
    }

    private static HttpConfigT<JsonElement> defaultHttpConfigT(HttpConfig httpConfig) {
        // Wraps the plain config with JsonElement as the result type and DEFAULT as the parser,
        // keeping its other settings.
        return new HttpConfigT<JsonElement>(JsonElement.class, DEFAULT, httpConfig);
    }

    /**
     * Core executor shared by every pooled call: it executes the request, checks the status, reads
     * the full body and runs the response hook.
     */
    private static byte[] rawRun(HttpUriRequest req, HttpConfig httpConfig) throws SuperException {
        CloseableHttpClient client = null;
        CloseableHttpResponse response;
        InputStream stream = null;
        try {
            client = getConnectionPool(httpConfig).client(httpConfig);
            response = client.execute(req);
            // The stream is taken before the status check, so it is already set when a non-2xx
            // status throws and the finally block can still close it.
            stream = getNetworkStream(response);
            checkResponse(response);
            byte[] data = response(stream);
            // The hook runs only after a 2xx status and a complete read, and an exception it
            // throws goes to the SuperException branch and is rethrown as is.
            if (null != httpConfig.getResponseReady()) {
                httpConfig.getResponseReady().ready(response, data);
            }
            return data;
        } catch (SuperException e) {
            LOGGER.error("http to url failed. url:{}", req.getURI().toString());
            LOGGER.error("http client execute failed.", e);
            throw e;
        } catch (Exception e) {
            LOGGER.error("http to url failed. url:{}", req.getURI().toString());
            LOGGER.error("http client execute failed.", e);
            throw ErrorsDiscriptor.ExternalService.e(e);
        } finally {
            // Runs on success and failure alike; closing the content stream lets the pooled
            // connection be released.
            close(client, stream);
        }
    }

    private static void close(CloseableHttpClient client, InputStream stream) throws SuperException {
        // the client belongs to the connection pool and is left open
        if (null != stream) {
            try {
                // A close failure is logged only, so it never hides the result or the original
                // exception.
                stream.close();
                return;
            } catch (IOException e) {
                LOGGER.error("stream close failed and then close the connection.", e);
                return;
            }
        }
    }

    private static byte[] response(InputStream stream) throws SuperException {
        try {
            // Reads the entire body into one array, so a large reply is held fully in memory.
            return IOUtil.readStreamAsByteArray(stream);
        } catch (IOException e) {
            LOGGER.error("read data from response stream failed.", e);
            throw ErrorsDiscriptor.ExternalService.e(e);
        }
    }

    private static void checkResponse(HttpResponse response) throws SuperException {
        int code = response.getStatusLine().getStatusCode();
        // Only 200 to 299 pass, e.g. 201 is accepted while 301 or 404 raise ExternalServiceNetwork
        // with the code.
        if (code >= 200 && code < 300) {
            return;
        } else {
            LOGGER.error("http execute failed. code:{}", code);
            throw ErrorsDiscriptor.ExternalServiceNetwork.e(code);
        }
    }

    private static InputStream getNetworkStream(HttpResponse response) throws SuperException {
        try {
            // A reply with no entity, such as 204, fails here before its status is checked.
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
     * Builds the entity-enclosing request for Post, Put or Delete, using HttpDeleteBody so a
     * DELETE can carry a body.
     */
    private static HttpEntityEnclosingRequestBase getMethod(Method method, String target, HttpConfig httpConfig) {
        HttpEntityEnclosingRequestBase body = null;
        switch (method) {
            case Post:
                body = new HttpPost(target);
                break;
            case Put:
                body = new HttpPut(target);
                break;
            case Delete:
                body = new HttpDeleteBody(target);
                break;
            default:
                LOGGER.error("invalid method. type:{}", method);
                body = new HttpPost();
        }
        // Headers come only from the config's header manager; without one, the request carries
        // none beyond the client defaults.
        if (null == httpConfig.getHeaderMgmt()) {
            return body;
        }
        httpConfig.getHeaderMgmt().installHeaders(body);
        return body;
    }

    /**
     * Get is the only method this switch expects.
     */
    private static HttpGet getGetMethod(Method method, String target, HttpConfig httpConfig) {
        HttpGet body = null;
        switch (method) {
            case Get:
                body = new HttpGet(target);
                break;
            default:
                LOGGER.error("invalid method. type:{}", method);
                body = new HttpGet();
        }
        if (null == httpConfig.getHeaderMgmt()) {
            return body;
        }
        httpConfig.getHeaderMgmt().installHeaders(body);
        return body;
    }

    /**
     * Each value is taken with getAsString, so fields should be JSON primitives; numbers become
     * their text form, e.g. 2.5 becomes "2.5".
     */
    private static List<NameValuePair> convertToParams(JsonObject jsonObject) {
        Set<Map.Entry<String, JsonElement>> set = jsonObject.entrySet();
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        for (Map.Entry<String, JsonElement> entry : set) {
            nvps.add(new BasicNameValuePair(entry.getKey(), entry.getValue().getAsString()));
        }
        return nvps;
    }

    private static HttpEntity convertToParams(JsonObject jsonObject, List<HttpExtend> httpExtends) {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        Set<Map.Entry<String, JsonElement>> set = jsonObject.entrySet();
        for (Map.Entry<String, JsonElement> entry : set) {
            // Text parts are always UTF-8, regardless of the encoding in HttpConfig.
            ContentBody body = new StringBody(entry.getValue().getAsString(),
                    ContentType.TEXT_PLAIN.withCharset(Charset.forName("UTF-8")));
            builder.addPart(entry.getKey(), body);
        }
        for (HttpExtend httpExtend : httpExtends) {
            ContentBody body = null;
            switch (httpExtend.getType()) {
                case FILE:
                    // For FILE the value must be a String path, and the file is streamed from disk
                    // when the entity is written.
                    body = new FileBody(new File((String) httpExtend.getValue()));
                    break;
                case FILE_STREAM:
                    // For FILE_STREAM the value must be a byte array, and it is sent with an empty
                    // file name.
                    body = new ByteArrayBody((byte[]) httpExtend.getValue(), ContentType.APPLICATION_OCTET_STREAM, "");
                    break;
            }
            builder.addPart(httpExtend.getName(), body);
        }

        return builder.build();
    }

    @Deprecated
    public static String PostResponse(String verifyServiceURL, String param) throws IOException {
        String responseMsg = null;

        URL url = new URL(verifyServiceURL);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setRequestMethod("POST");

        DataOutputStream out = new DataOutputStream(conn.getOutputStream());
        BufferedReader in = null;
        try {
            // getBytes without a charset encodes the parameter in the platform default charset,
            // while the reply is decoded as UTF-8.
            out.write(param.getBytes());

            try {
                in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            } catch (IOException e) {
                LOGGER.error("PostResponse failed.", e);
                throw e;
            }
            StringBuffer result = new StringBuffer();
            String temp;
            // readLine drops line terminators, so a multi-line reply comes back joined into one
            // line.
            while ((temp = in.readLine()) != null) {
                result.append(temp);
            }

            if (null != result) {
                responseMsg = result.toString();
            }
        } finally {
            try {
                out.close();
                if (null != in) {
                    in.close();
                }
            } finally {
                // The nested finally disconnects even when closing a stream throws.
                conn.disconnect();
            }
        }

        return responseMsg;
    }

    public static String putResponse(String verifyServiceURL, String param) throws IOException {
        // A null content type means no Content-Type header is set.
        return putResponse(verifyServiceURL, param, null);
    }

    @Deprecated
    public static String putResponse(String verifyServiceURL, String param, String contentType) throws IOException {
        String responseMsg = null;

        URL url = new URL(verifyServiceURL);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setRequestMethod("PUT");
        if (!StringUtil.isNull(contentType)) {
            conn.setRequestProperty("Content-Type", contentType);
        }
        BufferedReader in = null;
        try {
            // The request body is written only when StringUtil.isNull rejects the parameter;
            // otherwise the PUT goes out without a body.
            if (!StringUtil.isNull(param)) {
                DataOutputStream out = new DataOutputStream(conn.getOutputStream());
                try {
                    out.write(param.getBytes());
                } finally {
                    out.close();
                }
            }

            // Statuses below 400 read the normal stream. Error statuses read the error stream, which
            // may be absent.
            if (conn.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST) {
                try {
                    in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                } catch (IOException e) {
                    LOGGER.error("putResponse failed.", e);
                    throw e;
                }
            } else {
                InputStream err = conn.getErrorStream();
                in = new BufferedReader(new InputStreamReader(
                        null != err ? err : new ByteArrayInputStream(new byte[0]), "UTF-8"));
            }
            StringBuffer result = new StringBuffer();
            String temp;
            // As in PostResponse, line breaks are lost, and this applies to both normal and error
            // replies.
            while ((temp = in.readLine()) != null) {
                result.append(temp);
            }

            if (null != result) {
                responseMsg = result.toString();
            }
        } finally {
            try {
                if (null != in) {
                    in.close();
                }
            } finally {
                conn.disconnect();
            }
        }

        return responseMsg;
    }

    @Deprecated
    public static JsonObject sendPostBody(Method method, String target, String body, HttpConfig httpConfig)
            throws SuperException {

        // Sends a raw string body labelled form-urlencoded in the config encoding, and expects a
        // JSON object reply.
        HttpEntityEnclosingRequestBase req = getMethod(method, target, httpConfig);
        ByteArrayEntity entity;
        try {
            entity = new ByteArrayEntity(body.getBytes(httpConfig.getEncoding()), ContentType
                    .create(ContentType.APPLICATION_FORM_URLENCODED.getMimeType(), httpConfig.getEncoding()));
        } catch (UnsupportedEncodingException e) {
            LOGGER.error("unsupport encoding.", e);
            throw ErrorsDiscriptor.InternalService.e(e);
        }
        req.setEntity(entity);
        return (JsonObject) run(req, defaultHttpConfigT(httpConfig));
    }

    private static String stringify(byte[] data) throws SuperException {
        return stringify(data, DEFAULT_ENCODE);
    }

    /**
     * Decodes bytes with the named charset; an unknown charset name becomes UnsupportCharset.
     */
    private static String stringify(byte[] data, String encoding) throws SuperException {
        String str;
        try {
            str = new String(data, encoding);
            return str;
        } catch (UnsupportedEncodingException e) {
            LOGGER.error("unsupported encoding. encoding:{}", encoding);
            LOGGER.error("exception:", e);
            throw ErrorsDiscriptor.UnsupportCharset.e(e, encoding);
        }
    }
}

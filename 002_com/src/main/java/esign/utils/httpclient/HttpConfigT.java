/*
 * Extends the HTTP config with a target class and a parser that turns response bytes into T. The
 * default parser decodes the bytes with the given charset and returns the text when T is String;
 * for other types it maps the JSON to responseClass. Decode and mapping failures are logged and
 * rethrown as SuperException. With a null parser both parse methods return the raw byte array cast
 * to T.
 */
package esign.utils.httpclient;

import esign.utils.JsonHelper;
import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;

import java.io.UnsupportedEncodingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <pre>
 * 	为了应对返回结果非标准组件可以处理的，比如有问题的json，非utf-8等，可以这个类
 * 缺省的解析器把返回内容转为字符串，或按responseClass解析json。
 * </pre>
 * 
 */
public class HttpConfigT <T> extends HttpConfig {
	
    /**
     * Reads responseClass only when parse runs, so setting it later in the constructor body is
     * still seen. The status code is ignored here.
     */
    private final INtmResponseParser<T> DEFAULT = new INtmResponseParser<T>() {
        @Override
        public T parse(int code, byte[] content, String charset) throws SuperException {
            return parse(content, charset);
        }
		@Override
		public T parse(byte[] content, String charset) throws SuperException {
			String json = null;

	        try {
	            json = new String(content, charset);
	        } catch (UnsupportedEncodingException e) {
	            LOGGER.error("unsupport charset.", e);
	            throw ErrorsDiscriptor.UnsupportCharset.e(charset);
	        }

	        // With String.class the JSON step is skipped, so non-JSON bodies come back as plain
	        // decoded text.
	        if (responseClass.equals(String.class)) {
	            return (T) json;
	        }

	        try {
	            return JsonHelper.fromString(json, responseClass);
	        } catch (Throwable e) {
	            LOGGER.error("this json is not available. input:{}", json);
	            throw ErrorsDiscriptor.InternalService.e(e);
	        }

		}
    };
    
	/**
	 * Constructors that take a parser replace this default; passing null there makes parse return
	 * the raw bytes.
	 */
	private IResponseParser<T> parser = DEFAULT;
	private final static Logger LOGGER = LoggerFactory.getLogger(HttpConfigT.class);
	
	private Class<T> responseClass;
	
    public HttpConfigT(Class<T> responseClass) {
    	this.responseClass = responseClass;
	}

	public HttpConfigT(Class<T> responseClass, IResponseParser<T> parser) {
        this.responseClass = responseClass;
        this.parser = parser;
    }

    public HttpConfigT(Class<T> responseClass, IResponseParser<T> parser, HttpConfig httpConfig) {
        this.responseClass = responseClass;
        this.parser = parser;
        // Runs after the two fields are set and copies only the base HttpConfig settings from
        // httpConfig.
        this.cloneFrom(httpConfig);
    }

	public T parse(byte[] content, String charset) throws SuperException {
		if (null == parser) {
			// A null parser assumes T is byte[]; the cast is unchecked, so any mismatch appears
			// only where the caller uses the result.
			return (T) content;
		}

		return parser.parse(content, charset);
	}

	public T parse(int status, byte[] content, String charset) throws SuperException {

		if (null == parser) {
			return (T) content;
		}

		// Only INtmResponseParser implementations receive the status. The default parser is one,
		// but it ignores the status and just decodes.
		if (INtmResponseParser.class.isAssignableFrom(parser.getClass())) {
			return ((INtmResponseParser<T>) (this.parser)).parse(status, content, charset);
		}

		return parser.parse(content, charset);
	}
}

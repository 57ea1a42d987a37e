/*
 * Sends HTTP requests and returns the reply either as raw text or parsed into a Gson JsonObject.
 * On the Apache HttpClient path, a request object is picked by Method and given a body built from
 * a JsonObject: a URL-encoded form, a multipart form with files, or a JSON string. rawRun then
 * runs it on a fresh client, accepts only status 200 and reads the body as UTF-8. Network, status
 * and read failures on that path come out as SuperException built from ErrorsDiscriptor codes.
 * PostResponse and putResponse use HttpURLConnection directly instead and throw IOException.
 */
package esign.utils.httpclient;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import esign.utils.StringUtil;
import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;
import esign.utils.http.HttpExtend;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.message.BasicNameValuePair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Description: http帮助类，用于处理http请求。
 */
public abstract class HttpUtil {

	private static final Logger LOGGER = LoggerFactory.getLogger(HttpUtil.class);
	
	/**
	 * 消息体为json格式或部分文本数据。
	 * @param meth		POST or PUT
	 * @param url		http address
	 * @param content	request data
	 * @return			json
	 * @throws SuperException
	 */
	public static JsonObject postSubmit(Method meth, String url, JsonObject content)
			throws SuperException {
		// Despite the shared name, this sends content as a JSON body through postBody, not as a
		// URL-encoded form like the four-argument postSubmit.
		return postBody(meth, url, content, new HttpConfig());
	}

	/**
	 * 消息体为表单数据，返回原始字符串。
	 * @param meth
	 * @param url
	 * @param content
	 * @return		string
	 * @throws SuperException
	 */
	public static String streamPostSubmit(Method meth, String url, JsonObject content)
			throws SuperException {
		// Overloads without a config build a fresh default HttpConfig, whose retry count drives
		// the retry handler in rawRun.
		return streamPostSubmit(meth, url, content, new HttpConfig());
	}


	/**
	 * 提交文件时的请求。
	 * @param meth
	 * @param url
	 * @param content
	 * @param extend
	 * @return
	 * @throws SuperException
	 */
	public static JsonObject postSubmit(Method meth, String url, JsonObject content, List<HttpExtend> extend)
			throws SuperException {
		return postSubmit(meth, url, content, extend, new HttpConfig());
	}
	
	/**
	 * POST / PUT
	 * @param meth
	 * @param url
	 * @param content
	 * @return
	 * @throws SuperException
	 */
	public static JsonObject postBody(Method meth, String url, JsonObject content)
			throws SuperException {
		return postBody(meth, url, content, new HttpConfig());
	}
	
	/**
	 * GET
	 * @param meth
	 * @param url
	 * @return
	 * @throws SuperException
	 */
	public static JsonObject getBody(Method meth, String url)
			throws SuperException {
		return getBody(meth, url, new HttpConfig());
	}
	
	/**
	 * 消息体为表单格式的文本数据。
	 * @param meth		POST or PUT
	 * @param url		http address
	 * @param content	request data
	 * @param config	http config
	 * @return			json
	 * @throws SuperException
	 */
    public static JsonObject postSubmit(Method meth, String url, JsonObject content, HttpConfig config) 
    		throws SuperException {
    	HttpEntityEnclosingRequestBase req = getMethod(meth, url);
    	UrlEncodedFormEntity entity;
    	try {
			// A nested object or JSON null value makes getAsString throw an unchecked exception
			// here, before rawRun could turn it into a SuperException.
			entity = new UrlEncodedFormEntity(convertToParams(content), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw ErrorsDiscriptor.InternalService.e(e);
		}
        req.setEntity(entity);
        return jsonRun(req ,config);        
    }
    
	/**
	 * 消息体为表单数据，返回原始字符串。
	 * @param meth
	 * @param url
	 * @param content
	 * @param config
	 * @return		string
	 * @throws SuperException
	 */
    public static String streamPostSubmit(Method meth, String url, JsonObject content, HttpConfig config) 
    		throws SuperException {
    	HttpEntityEnclosingRequestBase req = getMethod(meth, url);
    	UrlEncodedFormEntity entity;
    	try {
			entity = new UrlEncodedFormEntity(convertToParams(content), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw ErrorsDiscriptor.InternalService.e(e);
		}
        req.setEntity(entity);
        // Same form body as postSubmit, but the reply comes back as text with no JSON parsing, so
        // non-JSON replies are accepted.
        return rawRun(req ,config);
    }
    
	/**
	 * 提交文件时的请求。
	 * @param meth
	 * @param url
	 * @param content
	 * @param extend
	 * @param config
	 * @return
	 * @throws SuperException
	 */
    public static JsonObject postSubmit(Method meth, String url, JsonObject content, List<HttpExtend> extend, HttpConfig config) 
    		throws SuperException {
    	HttpEntityEnclosingRequestBase req = getMethod(meth, url);
    	// Plain fields and file parts from extend go into one multipart body; extend is iterated,
    	// so it must not be null.
    	MultipartEntity entity = convertToParams(content, extend);
        req.setEntity(entity);
        return jsonRun(req, config);
    }
    
    /**
	 * POST / PUT
	 * @param meth
	 * @param url
	 * @param content
	 * @param config
	 * @return
	 * @throws SuperException
	 */
    public static JsonObject postBody(Method meth, String url, JsonObject content, HttpConfig config) 
    		throws SuperException {
    	HttpEntityEnclosingRequestBase req = getMethod(meth, url);
    	StringEntity entity;
    	try {
			entity = new StringEntity(content.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw ErrorsDiscriptor.InternalService.e(e);
		}
    	// The content type is set on the entity, and HttpClient sends it as the request's
    	// Content-Type header.
    	entity.setContentType("application/json");
        req.setEntity(entity);
        return jsonRun(req, config);
    }
    
    /**
     * GET
     * @param meth
     * @param url
     * @param config
     * @return
     * @throws SuperException
     */
    public static JsonObject getBody(Method meth, String url, HttpConfig config) throws SuperException {
    	HttpGet req = getGetMethod(meth, url);
        return jsonRun(req, config);
    }
    
    // 返回json
    private static JsonObject jsonRun(HttpUriRequest req, HttpConfig config) throws SuperException {
		JsonParser parser = new JsonParser();
		// A reply that parses to an array or a primitive fails this cast with ClassCastException,
		// and malformed JSON makes the parser throw; neither is wrapped as SuperException.
		return (JsonObject) parser.parse(rawRun(req, config));
	}
    
    // 返回string
    private static String rawRun(HttpUriRequest req, HttpConfig config) throws SuperException {
    	
        // A new client for each call, shut down in finally, so connections are never pooled or
        // reused between calls.
        DefaultHttpClient cli = new DefaultHttpClient();
        // The second argument also allows requests that were already sent to be retried, so a POST
        // may reach the server more than once when config.getRetry() is above zero.
        cli.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(config.getRetry(), true));
        try {
        	HttpResponse resp = cli.execute(req);
        	// The status is checked before the body is read, so the body of a non-200 reply is
        	// never returned.
        	checkResponse(resp);
        	return response(resp);
        } catch (SuperException e) {
        	LOGGER.error("http client execute failed.", e);
        	throw e;
        }
        catch (Exception e) {
        	LOGGER.error("http client execute failed.", e);
        	throw ErrorsDiscriptor.ExternalService.e(e);
        } finally {
        	// Runs after response has already copied the body into a string, so shutting down
        	// cannot cut the read short.
        	cli.getConnectionManager().shutdown();
        }
    }
    
    private static String response(HttpResponse resp) throws SuperException {
    	// A 200 reply without an entity counts as an external service error, not as an empty
    	// result.
    	if (null == resp.getEntity()) {
    		LOGGER.error("there is no json data in body.");
    		throw ErrorsDiscriptor.ExternalService.e();
    	} 
    	
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(resp.getEntity().getContent(), "UTF-8"));
	        StringBuffer sb = new StringBuffer();
	        String line;
	        // readLine drops line terminators, so a body of "a\nb" comes back as "ab".
	        while (null != (line = reader.readLine())) {
	        	sb.append(line);
	        }
	        return sb.toString();
		} catch (Exception e) {
			// Thrown inside rawRun's try, so it reaches the caller unchanged as InternalService.
			throw ErrorsDiscriptor.InternalService.e(e);
		}
    }
    
    // http 请求必须返回OK==200
    private static void checkResponse(HttpResponse resp) throws SuperException {
    	// Only 200 passes; 201 or 204 also fail, with ExternalServiceNetwork carrying the status
    	// as its %d argument.
    	if (HttpStatus.SC_OK == resp.getStatusLine().getStatusCode()) {
    		return;
    	} 
    	
    	LOGGER.error("http execute failed. code:{}", resp.getStatusLine().getStatusCode());
    	throw ErrorsDiscriptor.ExternalServiceNetwork.e(resp.getStatusLine().getStatusCode());
    }
    
	/**
	 * 获取实例化方法。
	 * @param method
	 * @param url
	 * @return HttpEntityEnclosingRequestBase
	 */
    private static HttpEntityEnclosingRequestBase getMethod(Method method, String url) {
        // Delete uses HttpDeleteBody so that a DELETE can carry a body; Get or any other value is
        // logged and yields a POST with no URI set.
        switch (method) {
        case Post:
            return new HttpPost(url);
        case Put:
        	return new HttpPut(url);
        case Delete:
        	return new HttpDeleteBody(url);
        default:
        	LOGGER.error("invalid method. type:{}", method);
        	return new HttpPost();
        }
    }

    /**
     * Only Get is accepted; any other value is logged and yields a GET with no URI set.
     */
    private static HttpGet getGetMethod(Method method, String url) {
        switch (method) {
        case Get:
            return new HttpGet(url);
        default:
        	LOGGER.error("invalid method. type:{}", method);
        	return new HttpGet();
        }
    }

    /**
     * Pairs follow the JsonObject's entry order, and each value goes through getAsString, so
     * {"a":"1","b":2} becomes the form a=1&b=2.
     */
    private static List<NameValuePair> convertToParams(JsonObject input) {
    	Set<Map.Entry<String, JsonElement>> set = input.entrySet();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        for (Map.Entry<String, JsonElement> e : set) {
        	params.add(new BasicNameValuePair(e.getKey(), e.getValue().getAsString())); 
        }
        
        return params;
    }
    
    private static MultipartEntity convertToParams(JsonObject input, List<HttpExtend> extend) {
    	MultipartEntity multi = new MultipartEntity();
    	Set<Map.Entry<String, JsonElement>> set = input.entrySet();
        for (Map.Entry<String, JsonElement> item : set) {
        	StringBody str = null;
        	try {
        		// If a field cannot be encoded, it is skipped with a warning and the request still
        		// goes ahead.
        		str = new StringBody(item.getValue().getAsString(), Charset.forName("UTF-8"));
        	} catch (UnsupportedEncodingException e) {
        		LOGGER.warn("unsupport encoding.", e);
        		continue;
        	} 
        	multi.addPart(item.getKey(), str);
        } 
        
        // A FILE item's value must be a path String and a FILE_STREAM item's a byte[]; streams get
        // an empty file name. For any other type, content stays null and is still added under the
        // item's name.
        for (HttpExtend item : extend) {
        	ContentBody content = null;
        	switch(item.getType()) {
        	case FILE:
        		content = new FileBody(new File((String) item.getValue()));
        		break;
        	case FILE_STREAM:
        		content = new InputStreamBody(new ByteArrayInputStream((byte[]) item.getValue()), "");
        		break;
			default:
				break;
        	}
        	
        	multi.addPart(item.getName(), content);
        }
        
        return multi;
    }

	/**
	 * Sends param as the raw body over HttpURLConnection, without rawRun's retries, status check
	 * or SuperException mapping, and returns the reply lines joined without line breaks.
	 */
	public static String PostResponse(String url, String param) throws IOException {
		String result = null;
		URL myurl = new URL(url);
		HttpURLConnection conn = (HttpURLConnection) myurl.openConnection();
		conn.setDoOutput(true);
		conn.setDoInput(true);
		conn.setRequestMethod("POST");
		OutputStream out = new DataOutputStream(conn.getOutputStream());
		// The request bytes are encoded as UTF-8, and the reply is decoded as UTF-8.
		try {
			out.write(param.getBytes("UTF-8"));
		} finally {
			out.close();
		}
		BufferedReader reader = null;
		// getInputStream throws IOException for error statuses such as 404 or 500; that is logged
		// and turned into a null return, while read errors after this point still propagate.
		try {
			reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
		} catch (IOException e) {
			LOGGER.error("PostResponse failed.", e);
			return null;
		}
		StringBuffer buffer = new StringBuffer();
		String line = "";
		try {
			while ((line = reader.readLine()) != null) {
				buffer.append(line);
			}
		} finally {
			reader.close();
		}
		
		if (null != buffer) {
			result = buffer.toString();
		}
		
		return result;
	}

	  /**
	   * Like PostResponse but with PUT and an optional body; error replies are returned as text
	   * instead of null.
	   */
	  public static String putResponse(String url, String param) throws IOException {
		    String result = null;
		    URL myurl = new URL(url);
		    HttpURLConnection conn = (HttpURLConnection)myurl.openConnection();
		    conn.setDoOutput(true);
		    conn.setDoInput(true);
		    conn.setRequestMethod("PUT");
		    // With no param, no output stream is opened, so the PUT is sent without a body.
		    if (!StringUtil.isNull(param)) {
		      OutputStream out = new DataOutputStream(conn.getOutputStream());
		      try {
		        out.write(param.getBytes("UTF-8"));
		      } finally {
		        out.close();
		      }
		    }
		    BufferedReader reader = null;
		    
		    // getResponseCode sends the request if it has not gone out yet, then reads the status
		    // line.
		    int code = conn.getResponseCode();
		    if (200 == code)
		      try {
		        reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
		      } catch (IOException e) {
		        LOGGER.error("putResponse failed.", e);
		        return null;
		      }
		    else {
					// HttpURLConnection gives an error stream only for statuses of 400 and up, so
					// a 201 has none and falls back to reading the normal body.
					reader = new BufferedReader(new InputStreamReader(conn.getErrorStream() != null ? conn.getErrorStream() : conn.getInputStream(), "UTF-8"));
				}

		    StringBuffer buffer = new StringBuffer();
		    String line = "";
		    try {
		      while ((line = reader.readLine()) != null) {
		        buffer.append(line);
		      }
		    } finally {
		      reader.close();
		    }
		    
		    if (null != buffer) {
		      result = buffer.toString();
		    }
		    
		    return result;
		  }
}

/*
 * Collects the parts of one API request: a JSON body, path parameters, query parameters and extra
 * HTTP extensions, plus the key, method and URL. The optional setting picks where addParamOptional
 * puts a value, and it is BODY unless given. Getters hand out the live lists and JSON object, so
 * callers that change them change the model.
 */
package esign.utils.modeladapter.model;

import com.google.gson.JsonObject;

import esign.utils.http.HttpExtend;
import esign.utils.http.HttpExtendType;
import esign.utils.httpclient.Method;
import esign.utils.httpclient.Optional;

import java.util.ArrayList;
import java.util.List;

public class SuperModel {
	private JsonObject json = new JsonObject();
	private String url;
	private String key;
	private Method method;
	private Optional optional;

	/**
	 * Extensions are filled only through addExtend, which subclasses or same-package code call.
	 */
	private List<HttpExtend> extend = new ArrayList<>();
	private List<HttpExtend> paths  = new ArrayList<>();
	private List<HttpExtend> params = new ArrayList<>();
	
	public SuperModel(String key, Method method) {
		this.key = key;
		this.method = method;
		this.optional = Optional.BODY;
	}
	
	public SuperModel(String key, Method method, Optional optional) {
		this.key = key;
		this.method = method;
		this.optional = optional;
	}

	public JsonObject getJson() {
		return json;
	}

	public void setJson(JsonObject json) {
		this.json = json;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getKey() {
		return key;
	}

	public Method getMethod() {
		return method;
	}
	
	public Optional getOptional() {
		return this.optional;
	}
	
	public void addPathParam(String name, Object value) {
		paths.add(new HttpExtend(HttpExtendType.NORMAL, name, value));
	}
	
	public void addQueryParam(String name, Object value) {
		params.add(new HttpExtend(HttpExtendType.NORMAL, name, value));
	}
	
	/**
	 * A null value is skipped, so the body never holds a JSON null for that name.
	 */
	public void addBodyParam(String name, String value) {
		if(null == value) {
			return;
		}
		json.addProperty(name, value);
	}
	
	/**
	 * Looks in the body, path and query parameters but not in the extensions.
	 */
	public boolean has(String key) {
		return json.has(key) || paths.stream().anyMatch(p -> key.equals(p.getName()))
				|| params.stream().anyMatch(p -> key.equals(p.getName()));
	}
	
	/**
	 * 可选属性的设置
	 * @param key
	 * @param val
	 */
	public void addParamOptional(String key, Object val) {
		// With BODY the value must be a String, or the cast throws ClassCastException.
		switch(optional) {
		case PATH:addPathParam(key, val);
			break;
		case QUERY:addQueryParam(key, val);
			break;
		case BODY:addBodyParam(key, (String) val);
			break;
		default:
			break;
		}
	}
	
	protected void addExtend(HttpExtendType type, String name, Object value) {
		extend.add(new HttpExtend(type, name, value));
	}

	public List<HttpExtend> getExtends() {
		return extend;
	}

	public List<HttpExtend> getPaths() {
		return paths;
	}

	public List<HttpExtend> getParams() {
		return params;
	}
	
}

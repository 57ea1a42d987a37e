/*
 * Builds request models of one SuperModel subclass by reflection and gives each a URL. The
 * constructor makes a throwaway instance only to read its key. createModel, also reachable as
 * newModel, makes a new instance on each call. A reflection failure is stored in a field and
 * rethrown later by createModel or getKey.
 */
package esign.utils.modeladapter.model;

import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModelFactory {
	private static final Logger LOGGER = LoggerFactory.getLogger(ModelFactory.class);
	
	private SuperException e;
	private String key;
	private String url;
	private Class<? extends SuperModel> cls;
	
	/**
	 * The model's own URL wins. The factory URL is only a fallback, and with neither the call
	 * fails with an error naming the key.
	 */
	public SuperModel createModel() throws SuperException {
		SuperModel model = createRawModel(cls);
		if(null == model) {
			throw e;
		}
		if(null != model.getUrl()) {
			LOGGER.debug("use the default url. url:{}", model.getUrl());
			return model;
		}else if(null == url || url.isEmpty()) {
			LOGGER.error("this model of api has no url. api:{}", key);
			throw ErrorsDiscriptor.UrlAuthority.e(key);
		}else {
			model.setUrl(url);
			return model;
		}
	}
	
	public ModelFactory(Class<? extends SuperModel> cls) {
		this.cls = cls;
		SuperModel model = createRawModel(cls);
		if(null == model) {
			return;
		}
		this.key = model.getKey();
	}
	
	/**
	 * The class needs an accessible no-argument constructor; any failure is kept in e instead of
	 * being thrown here.
	 */
	private SuperModel createRawModel(Class<? extends SuperModel> cls) {
		try {
			return cls.newInstance();
		} catch (Exception e) {
			LOGGER.error("create model failed. cls:{}", cls);
			this.e = ErrorsDiscriptor.InternalService.e(e);
			return null;
		}
	}
	
	public String getKey() throws SuperException {
		if(null == key && null != e) {
			throw e;
		}
		return key;
	}
	
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}

	/** The name the 008 client context uses for createModel. */
	public SuperModel newModel() throws SuperException {
		return createModel();
	}
}

/*
 * A process-wide singleton that holds the HTTP configuration used to send SDK models and refreshes
 * module configuration from the project's ITSM API URL. buildHttpConfig chooses credentials by
 * signature algorithm, caches the result in httpConfig, and overlays connection settings from
 * ConfigHolder. sendModel and getHttpConfig build that cache on first use, and setHttpConfig can
 * replace it. refreshModels does not use the cache: it gets a fresh default HttpConfig plus a
 * callback that rebuilds the TSA issuer-to-URL map from the refresh response.
 */
package com.valvotra.tech.sdk.adapter;

import com.google.gson.JsonObject;
import com.valvotra.tech.sdk.bean.HttpConnectionConfig;
import com.valvotra.tech.sdk.bean.ProjectConfig;
import com.valvotra.tech.sdk.bean.SignatureConfig;
import com.valvotra.tech.sdk.constants.AlgorithmType;
import com.valvotra.tech.sdk.constants.HttpType;
import com.valvotra.tech.sdk.constants.TsaConfig;
import com.valvotra.tech.sdk.network.HttpPostOperation;
import com.valvotra.tech.sdk.network.NetworkOperation;
import com.valvotra.tech.sdk.settings.ConfigHolder;

import esign.utils.StringUtil;
import esign.utils.exception.SuperException;
import esign.utils.httpclient.HttpConfig;
import esign.utils.httpclient.HttpConfigFactory;
import esign.utils.httpclient.ProjectAccesser;
import esign.utils.modeladapter.adapter.ModelsInitializing;
import esign.utils.modeladapter.adapter.ModelsInitializerConfig;
import esign.utils.modeladapter.adapter.ModelsInitializerConfigBuilder;
import esign.utils.modeladapter.adapter.ModelsInitializer;
import esign.utils.modeladapter.adapter.model.ModelsSecurity;
import esign.utils.modeladapter.impl.rpc.bean.InterfaceUrlsOutput;
import esign.utils.modeladapter.impl.rpc.bean.TsaServerInfo;
import esign.utils.modeladapter.model.AbstractModelType;
import esign.utils.modeladapter.model.SuperModel;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 配置项适配器
 *
 */
public class SdkConfigAdapter {

	/**
	 * 构造器私有
	 */
	private SdkConfigAdapter() {
	}

	/**
	 * HTTP配置项
	 */
	private HttpConfig httpConfig;

	/**
	 * 单例方式维持SdkConfigAdapter实例
	 */
	private static SdkConfigAdapter instance;

	/**
	 * 获取单例
	 *
	 * @return SdkConfigAdapter对象实例
	 */
	public static SdkConfigAdapter getInstance() {
		// The second null check inside the lock stops two threads that both passed the first check
		// from creating two instances.
		if (instance == null) {
			synchronized (SdkConfigAdapter.class) {
				if (instance == null) {
					instance = new SdkConfigAdapter();
				}
			}
		}
		return instance;
	}

	/**
	 * 刷新配置
	 *
	 * @param clazz 模块配置类型
	 * @param <T>   类型
	 * @throws SuperException 异常
	 */
	public <T extends Enum<T> & AbstractModelType> void refreshModels(Class<T> clazz) throws SuperException {
		ProjectConfig projectConfig = ConfigHolder.getInstance().getProjectConfig();
		ProjectAccesser projectAccessor = new ProjectAccesser(projectConfig.getProjectId(), projectConfig.getProjectSecret());
		ModelsInitializing tsaInitializer = createTsaInitializer();
		// The match is case-insensitive, and any HTTP type other than HTTP selects HTTPS.
		ModelsSecurity security = (ConfigHolder.getInstance().getHttpConnectionConfig().getHttpType().equalsIgnoreCase(HttpType.HTTP.type()))
				? ModelsSecurity.HTTP : ModelsSecurity.HTTPS;
		// Refresh always authenticates with the project secret and a fresh config. It ignores the
		// cached httpConfig and the RSA key setup.
		ModelsInitializerConfig config = new ModelsInitializerConfigBuilder(projectAccessor,
				projectConfig.getItsmApiUrl(), createDefaultHttpConfig()).setInitializing(tsaInitializer).setSecurity(security).build();
		ModelsInitializer.INSTANCE.refresh(clazz, config);
	}

	/**
	 * 创建TSA初始化器
	 *
	 * @return TSA初始化器
	 */
	private ModelsInitializing createTsaInitializer() {
		ModelsInitializing tsaInitializer;
		tsaInitializer = new ModelsInitializing() {

			@Override
			public void initializing(InterfaceUrlsOutput response) {
				// A null or empty TSA list leaves the current TSA map as it is.
				if (response == null || null == response.getTsas() || response.getTsas().size() <= 0) {
					return;
				}
				List<TsaServerInfo> tsas = response.getTsas();
				// A new map is filled and then installed in one call. Entries missing an issuer or
				// URL are skipped, and when an issuer repeats, the later URL wins.
				ConcurrentHashMap<String, String> tsaMap = new ConcurrentHashMap<String, String>();
				for (TsaServerInfo tsa : tsas) {
					if (null != tsa.getIssuer() && null != tsa.getUrl()) {
						tsaMap.put(tsa.getIssuer(), tsa.getUrl());
					}
				}
				TsaConfig.setTsaMap(tsaMap);
			}
		};
		return tsaInitializer;
	}

	/**
	 * 调用基础模块，发送请求
	 *
	 * @param model 请求
	 * @return 请求结果
	 * @throws SuperException 异常
	 */
	public JsonObject sendModel(SuperModel model) throws SuperException {
		// The config is built lazily on the first send. After that the cached instance is reused
		// until setHttpConfig or buildHttpConfig replaces it.
		if (httpConfig == null) {
			buildHttpConfig();
		}

		NetworkOperation sender = new HttpPostOperation();
		return sender.run(model, httpConfig);
	}

	/**
	 * HTTP 配置项
	 *
	 * @return 配置对象
	 */
	public HttpConfig getHttpConfig() {
		if (httpConfig != null) {
			return httpConfig;
		}
		return buildHttpConfig();
	}

	/**
	 * 设置HTTP 配置项
	 *
	 * @param config HTTP配置项
	 */
	public void setHttpConfig(HttpConfig config) {
		this.httpConfig = config;
	}

	/**
	 * 构建HTTP 配置项
	 *
	 * @return HTTP配置项
	 */
	public HttpConfig buildHttpConfig() {
		ProjectConfig projectConfig = ConfigHolder.getInstance().getProjectConfig();
		SignatureConfig signConfig = ConfigHolder.getInstance().getSignatureConfig();
		ProjectAccesser projectAccessor = null;
		// RSA uses the project ID with the private key and the esign public key. Every other
		// algorithm uses the project ID and secret.
		if (signConfig.getAlgorithm() == AlgorithmType.RSA) {
			projectAccessor = new ProjectAccesser(projectConfig.getProjectId(), signConfig.getPrivateKey(),
					signConfig.getEsignPublicKey());
		} else {
			projectAccessor = new ProjectAccesser(projectConfig.getProjectId(), projectConfig.getProjectSecret());
		}
		// Assigning the field means every call, including a direct public one, overwrites the
		// cached config.
		httpConfig = HttpConfigFactory.create(projectAccessor);
		return applyConnectionSettings(httpConfig);
	}

	/**
	 * 创建默认Http配置项
	 *
	 * @return 默认
	 */
	private HttpConfig createDefaultHttpConfig() {
		HttpConfig initHttpConfig = new HttpConfig();
		return applyConnectionSettings(initHttpConfig);
	}

	/**
	 * 更新配置参数
	 *
	 * @param httpConfig 原HTTP配置项
	 * @return 更新后HTTP配置项
	 */
	private HttpConfig applyConnectionSettings(HttpConfig httpConfig) {
		// A null input gets a fresh config, so callers always get a non-null result.
		if (httpConfig == null) {
			httpConfig = new HttpConfig();
		}
		HttpConnectionConfig httpCfg = ConfigHolder.getInstance().getHttpConnectionConfig();
		if (httpCfg != null) {
			// The proxy is applied only when both the IP and the port are set; otherwise any
			// existing proxy on the config stays. The HTTP type is always copied, and retry only
			// when it is present.
			if (!StringUtil.isEmpty(httpCfg.getProxyIp()) && null != httpCfg.getProxyPort()) {
				httpConfig.setProxyIp(httpCfg.getProxyIp());
				httpConfig.setProxyPort(httpCfg.getProxyPort().intValue());
			}
			httpConfig.setHttpType(httpCfg.getHttpType());
			if (null != httpCfg.getRetry()) {
				httpConfig.setRetry(httpCfg.getRetry().intValue());
			}

		}
		return httpConfig;
	}

}

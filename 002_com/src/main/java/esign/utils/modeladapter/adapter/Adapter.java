/*
 * Keeps one shared adapter that signs and sends model-based HTTP requests for logged-in accounts.
 * init stores the project settings in Oauth2Config, optionally registers a notify URL, loads the
 * models' API URLs at once, and starts a daemon timer that reloads them every day. login puts an
 * account's token in a static cache. run, submit, submitMultipart and createSubmit add token, md5
 * and equipId to the JSON body, while getUrl and runUrl add them as model parameters that
 * UrlBuilder puts into the URL. A token is read from the cache when the request is built, so login
 * must come before any request for that account.
 */
package esign.utils.modeladapter.adapter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import esign.common.ErrorMessages;
import esign.utils.ConfigProperties;
import esign.utils.EsignSubmit;
import esign.utils.HardwareUtil;
import esign.utils.ITimerEvents;
import com.valvotra.tech.sdk.utils.MD5Util;
import esign.utils.StringUtil;
import esign.utils.bean.Result;
import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.Oauth2Exception;
import esign.utils.exception.SuperException;
import esign.utils.http.PostParameter;
import esign.utils.httpclient.HttpConfig;
import esign.utils.httpclient.HttpUtil;
import esign.utils.modeladapter.impl.GetOpenAPIUrl;
import esign.utils.modeladapter.impl.GetOpenAPIUrlTask;
import esign.utils.modeladapter.impl.Oauth2;
import esign.utils.modeladapter.impl.Oauth2Config;
import esign.utils.modeladapter.impl.UrlBuilder;
import esign.utils.modeladapter.model.AbstractModelType;
import esign.utils.modeladapter.model.SuperModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * 描述:
 * http,JSON转换完全透明,用户始终以JSON作为入参或者出参,我们构建request和解析出response
 */

@Deprecated
public class Adapter extends Oauth2{

	private static final Logger LOGGER = LoggerFactory.getLogger(Adapter.class);
	/**
	 * Read once when the class loads. It is part of every md5 signature and is the equipId used
	 * when no client id is set.
	 */
	private static final String EQUIP_ID = HardwareUtil.getEquipId();
	/**
	 * Static, so every thread and caller shares it. The synchronized wrapper makes each single
	 * get, put or remove atomic.
	 */
	private static Map<String, String> TOKEN_CACHE = Collections.synchronizedMap(new HashMap<String, String>());
	/**
	 * Volatile so the double-checked test in init sees a timer built by another thread.
	 */
	private static volatile Timer updateTimer = null;
	private String clientEquipId = null;
	private HttpConfig config;
	/**
	 * 24*60*60*1000 = 86,400,000 ms, one day, used both as the first delay and as the period, so
	 * the first timed reload comes a day after init.
	 */
	private long AUTO_LOGIN_PERIOD = 24 * 60 * 60 * 1000;

	/**
	 * Holder class: INSTANCE is built on the first instance() call, and class loading ensures it
	 * is built only once.
	 */
	private static class NetworkAdapaterFactory {
		private final static Adapter INSTANCE = new Adapter();
	}

	private Adapter() {
	}

	public static Adapter instance() {
		return NetworkAdapaterFactory.INSTANCE;
	}

	/*
	 * description:提供初始化动作
	 */
	public void init(AbstractModelType[] models, String projId, String projSecret, String apisUrl, String redirectUri,
			String notifyUrl) throws SuperException {
		init(models, projId, projSecret, apisUrl, redirectUri, notifyUrl, null);
	}

	/*
	 * @param timerEvents:传给定时更新模型任务的事件回调,可为null
	 */
	public void init(AbstractModelType[] models, String projId, String projSecret, String apisUrl, String redirectUri,
			String notifyUrl, ITimerEvents timerEvents) throws SuperException {

		// These are set before the notify check because notifyUrlCheck posts
		// Oauth2Config.getProjectId().
		Oauth2Config.setApisUrl(apisUrl);
		Oauth2Config.setProjectId(projId);
		Oauth2Config.setProjectSecret(projSecret);
		Oauth2Config.setRedirectUrl(redirectUri);

		ConfigProperties configuration = new ConfigProperties("systemconfig.properties");

		// An empty notifyUrl skips registration. A nonzero errCode stops init before any model
		// URLs are fetched.
		if (!StringUtil.isNull(notifyUrl)) {
			Result result = notifyUrlCheck(notifyUrl, configuration.getString("asynchNotifyUrl"));
			if (result.getErrCode() != 0) {
				// 回调检测失败
				throw ErrorsDiscriptor.ExternalServiceTaken.e(result.getErrCode(), result.getMsg());
			}
		}

		// Runs synchronously, so the models have URLs when init returns. The timer only handles
		// later reloads.
		GetOpenAPIUrl getOpenAPIUrl = new GetOpenAPIUrl(models);
		getOpenAPIUrl.getUrlInfo(projId, projSecret, apisUrl);

		// Only the first init schedules the task. Later calls still fetch once above, but the
		// timer keeps the first call's models, credentials and callbacks.
		if (null == updateTimer) {
			synchronized (this) {
				if (null == updateTimer) {
					updateTimer = new Timer(true);
					updateTimer.schedule(new GetOpenAPIUrlTask(models, projId, projSecret, apisUrl, timerEvents),
							AUTO_LOGIN_PERIOD, AUTO_LOGIN_PERIOD);
				}
			}
		}
	}

	/*
	 * description: 登录并绑定客户侧设备,如果客户没有配置设备id则用平台id生成代替
	 */
	public void login(String account, String token) {
		setToken(account, token);
	}

	/**
	 * The equipId is stored on the shared singleton, so it applies to later requests for every
	 * account, and the last call wins.
	 */
	public void login(String account, String token, String equipId) {
		setClientEquipId(equipId);
		login(account, token);
	}

	/*
	 * description:注销指定的帐户
	 */
	public String logout(String account) {

		return removeToken(account);
	}

	public void logout() {
		clearToken();
	}

	/*
	 * description:校验指定的帐户是否已登录
	 */
	public boolean check(String account) {

		String token = getToken(account);
		// An empty-string token counts as not logged in, the same as a missing one.
		if (null != token && !token.isEmpty()) {
			return true;
		} else {
			return false;
		}
	}

	public String token(String accountId) {

		return getToken(accountId);
	}

	/*
	 * description:json to json的映射, model的json作为请求体提交
	 */
	public JsonObject run(String account, SuperModel model) throws SuperException {
		// initContent changes the model's own JsonObject in place before it is posted.
		return HttpUtil.postBody(model.getMethod(), model.getUrl(), initContent(account, model.getJson()),
				getConfigOrDefault());
	}

	/*
	 * description:model会编组成url, get 方式
	 */
	public JsonObject getUrl(String account, SuperModel model) throws SuperException {
		// Unlike run, the credentials become model parameters, so UrlBuilder puts them into the
		// URL.
		initModel(account, model);
		String url = new UrlBuilder(model.getUrl(), model).build();

		return HttpUtil.getBody(model.getMethod(), url, getConfigOrDefault());
	}

	/*
	 * description:model会编组成url, post 方式
	 */
	public JsonObject runUrl(String account, SuperModel model) throws SuperException {
		initModel(account, model);
		String url = new UrlBuilder(model.getUrl(), model).build();

		// The body is sent as is; token, md5 and equipId travel only in the built URL.
		return HttpUtil.postBody(model.getMethod(), url, model.getJson(), getConfigOrDefault());
	}


	public JsonObject submit(String account,SuperModel json) throws SuperException{
		return HttpUtil.postSubmit(json.getMethod(),json.getUrl(),initContent(account,json.getJson()), getConfigOrDefault());
	}


	public JsonObject submitMultipart(String account,SuperModel json) throws SuperException{
		return HttpUtil.postSubmit(json.getMethod(),json.getUrl(),initContent(account,json.getJson()),json.getExtends(), getConfigOrDefault());
	}

	public String createSubmit(String account, SuperModel model){
		// The signed JSON is flattened to string fields and rendered as an HTML form that posts to
		// the model's URL.
		return EsignSubmit.buildForm(convertToMap(initContent(account, model.getJson())), model.getUrl(), "post", "submit");
	}

	public HttpConfig getConfig() {
		return config;
	}

	public void setConfig(HttpConfig config) {
		this.config = config;
	}


	public void setClientEquipId(String clientEquipId) {
		if (null == clientEquipId) {
			LOGGER.warn("input client equip id is null.");
		}
		this.clientEquipId = clientEquipId;
	}

	/**
	 * With a null account no token or md5 is added, but equipId still is. The md5 always hashes
	 * the platform EQUIP_ID, even when a client equip id is set.
	 */
	private JsonObject initContent(String account, JsonObject content) {
		// 附加token、签名和设备id
		if (null != account) {
			String token = getToken(account);
			String sign = MD5Util.md5(EQUIP_ID + token);
			content.addProperty("token", token);
			content.addProperty("md5", sign);
		}
		// An equipId the caller already put in the content is kept.
		if (!content.has("equipId")) {
			content.addProperty("equipId", getClientEquipId());
		}
		return content;
	}

	/**
	 * Adds the same token, md5 and equipId entries as initContent, but as optional model
	 * parameters for URL building.
	 */
	private void initModel(String account, SuperModel model) {

		// 附加token、签名和设备id
		if (null != account) {
			String token = getToken(account);
			String sign = MD5Util.md5(EQUIP_ID + token);
			model.addParamOptional("token", token);
			model.addParamOptional("md5", sign);
		}
		if (!model.has("equipId")) {
			model.addParamOptional("equipId", getClientEquipId());
		}
	}

	private Map<String, String> convertToMap(JsonObject input){
		Set<Map.Entry<String, JsonElement>> set = input.entrySet();
		Map<String, String> ret = new HashMap<String, String>();
		for (Map.Entry<String, JsonElement> entry : set){
			// Each value must be a JSON primitive for getAsString to give a form field value.
			ret.put(entry.getKey(), entry.getValue().getAsString());
		}
		return ret;
	}

	private HttpConfig getConfigOrDefault() {
		// When no config is set, each call gets a fresh default. setConfig changes later requests
		// for every account.
		return null == config ? new HttpConfig() : config;
	}

	private String getClientEquipId() {
		// A client id that StringUtil.isNull reports as empty falls back to the platform id.
		if (StringUtil.isNull(this.clientEquipId)) {
			return EQUIP_ID;
		} else {
			return this.clientEquipId;
		}
	}

	/**
	 * Posts projectId and the candidate URL to the check endpoint and returns that service's
	 * errCode and msg. On success it stores the URL in Oauth2Config.
	 */
	public static Result notifyUrlCheck(String notifyUrl, String asynchNotifyUrl) {

		Result result = new Result();

		// With no endpoint configured the result is error 3029, and no request is made.
		if (!StringUtil.isNull(asynchNotifyUrl)) {

			PostParameter[] postParams;
			try {
				postParams = new PostParameter[] {
						new PostParameter("projectId", Oauth2Config.getProjectId()),
						new PostParameter("url", notifyUrl)
				};

				// Uses the HTTP client inherited from Oauth2.
				JSONObject jsonObject = HTTP_CLIENT.post(asynchNotifyUrl, postParams, false).asJSONObject();

				if (jsonObject.getInt("errCode") == 0) {
					Oauth2Config.setNotifyUrl(notifyUrl);
				} else {
					result.setErrCode(jsonObject.getInt("errCode"));
					result.setMsg(jsonObject.getString("msg"));
					return result;
				}

			} catch (Oauth2Exception e) {
				// A transport failure becomes error 3025 and is not rethrown, so init sees it as a
				// nonzero errCode.
				LOGGER.error("notifyUrl check failed.", e);
				result.setErrCode(3025);
				result.setMsg(ErrorMessages.getMessage(3025));
				return result;
			}

		} else {
			result.setErrCode(3029);
			result.setMsg(ErrorMessages.getMessage(3029));
			return result;
		}

		// On success the Result is returned without being changed.
		return result;

	}

	public void setToken(String accountId, String token) {
		// A second login for the same account replaces the earlier token.
		TOKEN_CACHE.put(accountId, token);
	}

	public String getToken(String accountId) {
		return TOKEN_CACHE.get(accountId);
	}

	private void clearToken() {
		TOKEN_CACHE.clear();
	}

	private String removeToken(String accountId) {
		return TOKEN_CACHE.remove(accountId);
	}


	public String getEquipId(){
		return EQUIP_ID;
	}

}
